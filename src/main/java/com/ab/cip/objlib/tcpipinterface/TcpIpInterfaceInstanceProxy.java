/*
 * Instance proxy contract with two decoded attribute views and the raw buffers they parse. One
 * buffer holds all attributes, and the other holds a single attribute chosen by id.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface TcpIpInterfaceInstanceProxy extends TcpIpInterfaceInstance, ObjectProxy {

    public TcpIpInterfaceAttributes getAttributesAll() throws IOException;

    public TcpIpInterfaceAttributes getAttributeSingle() throws IOException;

    public ByteBuffer getRawAttributesAll() throws IOException;

    public ByteBuffer getRawAttributeSingle(short attributeId) throws IOException;
}
