/*
 * Builds the class-level proxy for the TCP/IP interface object by resolving the class path,
 * instance 0, through the node.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipClassProxy;

import java.io.IOException;

public class DefaultTcpIpInterfaceClassProxy extends DefaultCipClassProxy implements TcpIpInterfaceClassProxy {
    public DefaultTcpIpInterfaceClassProxy(NodeProxy node) throws IOException {
        super(node.getCipObject(TcpIpInterfaceClass.IOI));
    }
}
