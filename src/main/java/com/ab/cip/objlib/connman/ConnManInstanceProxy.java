package com.ab.cip.objlib.connman;

import com.ab.cip.EPath;
import com.ab.cip.ObjectProxy;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponseListener;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.OpeningRequest;

import java.io.IOException;

/**
 * This interface defines the proxy to a remote CIP objects (device/system) connection manager instance object. The
 * methods allow remote use of the objects.
 *
 * @see ConnManInstance
 */
public interface ConnManInstanceProxy extends ConnManInstance, ObjectProxy
{
    /**
     * This method is used to send an unconnected service request to a remote CIP device and receive the response back
     * using the path provided.
     *
     * @param path The path to the target of the request.
     * @param request The request to send.
     * @param timeout A value in milliseconds, that is the smallest guaranteed budget between now and when response is
     *     expected to be received.
     * @return A service response listener that will be notified when response arrives.
     */
    ServiceResponseListener unconnectedSend(EPath path, ServiceRequest request, int timeout) throws IOException;

    /**
     * This method is used to send forward open service request to a remote connection manager implementation using
     * the connection parameters and timeout provided.
     *
     * @param connParams The connection parameters to use.
     * @param timeout A value in milliseconds, that is the budget for the connection to try and open.
     * @return An opening request object for the connection being established.
     * @throws IOException If there was a problem with transmission.
     */
    OpeningRequest fwdOpen(ConnParams connParams, int timeout) throws IOException;

    /**
     * Send a forward close request to close an existing connection from the originator side.
     *
     * @param connParams The connection that is desired to be closed.
     * @param timeout Maximum guaranteed time to send out the request.
     * @throws IOException If there was a problem with transmission.
     */
    void fwdClose(ConnParams connParams, int timeout) throws IOException;
}
