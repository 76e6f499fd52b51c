/*
 * Identifies ACS instance 1 by path and lists the service codes for sending messages and
 * configuration, plus the request and response codes for initialization and adding paths.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

public interface AcsInstance extends CipObject {
    public static final EPath IOI = EPath.EMPTY
        .appendLogical(EPath.CLASS_ID, AcsClass.ID)
        .appendLogical(EPath.INSTANCE_ID, 1);

    public static final byte SRV_SEND_MESSAGE = 0x63;
    public static final byte SRV_SEND_CONFIG = 0x66;

    public static final int INIT_AC_REQ = 0x03E9;
    public static final int INIT_AC_RSP = 0x03EA;

    public static final int ADD_PATH_REQ = 0x03EB;
    public static final int ADD_PATH_RSP = 0x03EC;
}
