/*
 * Declares the client side of a class 0 transport connection: update and two send forms, one
 * taking a ByteBuffer, plus a keep-alive flag getter and setter.
 */
package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Class 0 CIP transport client interface.
 * 
 */
public interface Class0ClientConnection
    extends XportConnection {

    void update(ByteBuffer data)
        throws IOException;

    void send()
        throws IOException;

    void send(ByteBuffer data)
        throws IOException;

    boolean getKeepAlive()
        throws IOException;

    void setKeepAlive(boolean keepAlive)
        throws IOException;
}
