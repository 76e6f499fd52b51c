/*
 * Fixes the TCP/IP interface class id and the path to its class-level object, instance 0.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

public interface TcpIpInterfaceClass extends CipObject {
    public static final int ID = 0xf5;
    public static final EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID)
            .appendLogical(EPath.INSTANCE_ID, 0);

}
