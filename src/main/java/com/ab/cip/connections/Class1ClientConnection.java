/*
 * Extends the class 0 client contract and redeclares its update and both send methods with
 * unchanged signatures, adding no new members.
 */
package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Class 1 CIP transport client interface.
 * 
 */
public interface Class1ClientConnection
    extends Class0ClientConnection {

    void update(ByteBuffer data)
        throws IOException;

    void send()
        throws IOException;

    void send(ByteBuffer data)
        throws IOException;
}
