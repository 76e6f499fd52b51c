/*
 * Builds the proxy for instance 1 of the TCP/IP interface object and hands out two attribute
 * views. One is decoded at once from the whole-object read, and the other reads each attribute
 * when asked.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;

import java.io.IOException;

public class DefaultTcpIpInterfaceInstanceProxy extends DefaultCipObjectProxy implements TcpIpInterfaceInstanceProxy {

    public DefaultTcpIpInterfaceInstanceProxy(NodeProxy node) throws IOException {
        super(node.getCipObject(TcpIpInterfaceInstance.IOI));
    }

    public TcpIpInterfaceAttributes getAttributesAll() throws IOException {
        return new TcpIpInterfaceAttributesAll(this);
    }

    public TcpIpInterfaceAttributes getAttributeSingle() throws IOException {
        return new TcpIpInterfaceAttributeSingle(this);
    }


}
