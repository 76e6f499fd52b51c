package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Class 0 CIP transport server interface.
 * 
 */
public interface Class0ServerConnection
    extends XportConnection {

    /**
     * Returns the number of messages available in the inbound queue.
     * 
     * @return Number of available messages.
     * 
     * @throws ConnectionException if an error occurred.
     */
    int available()
        throws IOException;

    /**
     * Takes one inbound message as a ByteBuffer; available reports how many are queued.
     */
    ByteBuffer receive()
        throws IOException;
}
