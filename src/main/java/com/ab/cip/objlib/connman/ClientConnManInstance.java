package com.ab.cip.objlib.connman;

import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.NetworkConnection;

import java.io.IOException;

/**
 * This extension to {@link ConnManInstance} provides additional CIP services that are needed to open connections from
 * O to T direction (originator to target).
 */
public interface ClientConnManInstance extends ConnManInstance
{
    /**
     * Open a client connection.
     *
     * @param connectionParams Connection parameters in a device independent format.
     * @param timeout Request timeout in milliseconds, including the time needed to transmit and receive request to/from
     *     the device.
     * @return Network connection to manage and use while open.
     * @throws IOException - if transmission details could not be built out of specified connection parameters, or a
     *     transmission error occurred.
     */
    NetworkConnection open(ConnParams connectionParams, int timeout) throws IOException;

    /**
     * Close a previously opened client connection.
     *
     * @param connection Client connection returned by {@link #open}.
     * @param timeout Request timeout in milliseconds, including the time needed to transmit and receive request to/from
     *     the device.
     * @throws IOException - if the connection could not be closed, or a transmission error occurred.
     */
    void close(NetworkConnection connection, int timeout) throws IOException;
}
