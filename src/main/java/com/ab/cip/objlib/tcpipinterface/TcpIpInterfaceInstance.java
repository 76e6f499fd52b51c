/*
 * Path to instance 1 of the same class, the object the instance proxies address.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

public interface TcpIpInterfaceInstance extends CipObject {
    public static final EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, TcpIpInterfaceClass.ID)
            .appendLogical(EPath.INSTANCE_ID, 1);

}
