/*
 * Sends unconnected requests to one fixed target address, reusing a single TcpOriginator session
 * while it stays active. When none exists or it has stopped, the next request opens a new socket
 * and session, whose constructor performs the handshake.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.UcResponseListener;
import com.ab.cip.commports.UcmmClient;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.Socket;

class TcpUcmmClient implements UcmmClient
{
    private final SocketAddress    target;
    private final EnetIpCommPortBase commPort;
    
    private final Object           originatorLock = new Object();
    private       TcpOriginator    originator;
    
    public TcpUcmmClient(SocketAddress target, EnetIpCommPortBase commPort)
    {
        this.target   = target;
        this.commPort = commPort;
    }
    
    public UcResponseListener sendUcRequest(ByteBuffer request, int requestTimeout)
        throws IOException
    {
        // The lock keeps concurrent callers from opening two sessions at once. The request itself
        // is sent after the lock is released.
        synchronized(originatorLock) {
            if(originator == null || !originator.isActive()) {
                originator =
                    new TcpOriginator(
                        commPort,
                        new Socket(target.getInetAddress(), target.getPort()));
            }

        }
        
        return originator.sendServiceRequest(request, requestTimeout);
    }
}
