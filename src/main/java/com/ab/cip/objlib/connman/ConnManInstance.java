package com.ab.cip.objlib.connman;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Connection manager object instance. Connection manager object is the key component for scheduling message queues and
 * opening connections.
 *
 * @see ConnManInstanceImpl
 */
public interface ConnManInstance extends CipObject
{
    /**
     * Instance 1 of class 0x6, the same ID that DefaultConnManClassImpl.getInstance looks up;
     * changing one requires changing the other.
     */
    public static final EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ConnManClass.ID).appendLogical(EPath.INSTANCE_ID, 1);

    /**
     * Close service code.
     */
    public static final byte SRV_CLOSE = 0x4D;

    /**
     * Forward Close service code.
     */
    public static final byte SRV_FWD_CLOSE = 0x4E;

    /**
     * Find service code.
     */
    public static final byte SRV_FIND = 0x4F;

    /**
     * Proxy Close service code.
     */
    public static final byte SRV_PROXY_CLOSE = 0x51;

    /**
     * Unconnected Send Service Code.
     */
    public static final byte SRV_UNCONNECTED_SEND = 0x52;

    /**
     * Open service code.
     */
    public static final byte SRV_NI_OPEN = 0x53;

    /**
     * Forward Open service code.
     */
    public static final byte SRV_NI_FWD_OPEN = 0x54;

    /**
     * Proxy Open service code.
     */
    public static final byte SRV_NI_PROXY_OPEN = 0x55;

    /**
     * Get Connection Data service code.
     */
    public static final byte SRV_GET_CONNECTION_DATA = 0x56;

    /**
     * Search Connection Data service code.
     */
    public static final byte SRV_SEARCH_CONNECTION_DATA = 0x57;

    /**
     * Extended Open service code.
     */
    public static final byte SRV_EX_OPEN = 0x58;

    /**
     * Extended (Large) Forward Open service code: 32-bit network connection parameters.
     */
    public static final byte SRV_EX_FWD_OPEN = 0x5B;

    /**
     * Extended status codes travel with a general status; the shown handlers send them with
     * general status 1.
     */
    public static final short XST_TRANSPORT_TRIGGER_NOT_SUPPORTED = 0x0103;

    public static final short XST_APPL_OUT_OF_CONN = 0x011a;

    public static final short XST_INVALID_SEGMENT_TYPE_IN_PATH = 0x0315;

    public static final short XST_MISCELLANEOUS = 0x031c;
}
