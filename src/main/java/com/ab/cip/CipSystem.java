/*
 * The contract for a CIP system. It keeps a registry of comm ports and local nodes and resolves
 * remote nodes from an EPath, a URL string or a CipUrl. It also gives access to the identity, the
 * client connection manager and the environment table. The constants name keys of that environment
 * table, together with default values that match them by name.
 */
package com.ab.cip;

import com.ab.cip.commports.CommPort;
import com.ab.cip.objlib.connman.ClientConnManInstance;
import com.ab.cip.objlib.identity.IdentityAttributes;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

public interface CipSystem {


    /**
     * The keys below are looked up in the Hashtable returned by getEnvironment. Each has a
     * DEFAULT_ constant of the same suffix below, except ID_SERIAL_NUMBER, which has none.
     */
    public static final String EXP_CONN_TIMEOUT =
         "com.ab.cip.expConnTimeout";

    public static final String EXP_UC_TIMEOUT =
         "com.ab.cip.expUcTimeout";

    public static final String EXP_USE_CONN =
         "com.ab.cip.expUseConn";

    public static final String UCMM_SERVER_BUFFER_SIZE =
         "com.ab.cip.ucmmServerBufferSize";


    public static final String ID_VENDOR =
        "com.ab.cip.objlib.identity.vendor";

    public static final String ID_PRODUCT_TYPE =
        "com.ab.cip.objlib.identity.productType";

    public static final String ID_PRODUCT_CODE =
        "com.ab.cip.objlib.identity.productCode";

    public static final String ID_MAJOR_REVISION =
        "com.ab.cip.objlib.identity.majorRevision";

    public static final String ID_MINOR_REVISION =
        "com.ab.cip.objlib.identity.minorRevision";

    public static final String ID_SERIAL_NUMBER =
        "com.ab.cip.objlib.identity.serialNumber";

    public static final String ID_PRODUCT_NAME =
        "com.ab.cip.objlib.identity.productName";


    /**
     * The timeouts are plain ints, and no unit is stated here.
     */
    public static final int DEFAULT_EXP_CONN_TIMEOUT = 30000;
    public static final int DEFAULT_EXP_UC_TIMEOUT = 1000;
    public static final boolean DEFAULT_EXP_USE_CONN = true;
    public static final short DEFAULT_UCMM_SERVER_BUFFER_SIZE = 20;

    public static final short DEFAULT_ID_VENDOR = 0;
    public static final short DEFAULT_ID_PRODUCT_TYPE = 0;
    public static final short DEFAULT_ID_PRODUCT_CODE = 0;
    public static final byte DEFAULT_ID_MAJOR_REVISION = 0;
    public static final byte DEFAULT_ID_MINOR_REVISION = 0;
    public static final String DEFAULT_ID_PRODUCT_NAME = "";

    public Iterator allCommPorts();

    public void registerCommPort(CommPort cp);

    /**
     * Ports can be found by number, by name or by EPath. CipUrl uses the name lookup to resolve a
     * first port segment written as a name.
     */
    public CommPort getCommPort(short number);

    public CommPort getCommPort(String portName);

    public CommPort getCommPort(EPath path);

    public NodeProxy getRemoteNode(EPath path) throws IOException;

    public NodeProxy getRemoteNode(String url) throws IOException;

    public NodeProxy getRemoteNode(CipUrl url) throws IOException;

    public Iterator allLocalNodes();

    public void registerLocalNode(NodeImpl ni) ;

    /**
     * Local nodes are looked up by the short port number, like comm ports.
     */
    public NodeImpl getLocalNode(short portNum);

    public IdentityAttributes getIdentity() throws IOException;

    public ClientConnManInstance getClientConnMan();
    
    /**
     * CipBuilder reads the comm port configuration from this table when the system is created.
     */
    public Hashtable getEnvironment();
}
