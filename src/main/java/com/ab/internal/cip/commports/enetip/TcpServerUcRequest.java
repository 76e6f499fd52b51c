/*
 * Wraps one unconnected request received by the target so a server can read it and send back a
 * response on the same session. The response echoes the request's sender context, which lets the
 * originator match it. It also carries the UDP addresses chosen for the request, in the opposite
 * order from how the originator supplies them.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.ServiceContext;
import com.ab.cip.commports.ServerUcRequest;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class TcpServerUcRequest implements ServerUcRequest
{
    private final TcpTarget        driver;
    private final TcpContext       tcpContext;
    private final ByteBuffer       request;
    private final long             senderContext;
    private final SocketAddress    produceTo;
    private final SocketAddress    listenIn;
    
    public TcpServerUcRequest(
        TcpTarget driver,
        TcpContext tcpContext,
        ByteBuffer request,
        long senderContext,
        SocketAddress produceTo,
        SocketAddress listenIn
    )
    {
        this.driver        = driver;
        this.tcpContext    = tcpContext;
        this.request       = request;
        this.senderContext = senderContext;
        this.produceTo     = produceTo;
        this.listenIn      = listenIn;
    }
    
    public ByteBuffer getUcRequest()
    {
        // The caller gets a read-only view rewound to the start, so reading it does not disturb
        // the stored buffer.
        return request.asReadOnlyBuffer().rewind();
    }
    
    public void sendUcResponse(ByteBuffer response) throws IOException
    {
        // The timeout field is 0 in a reply. listenIn and produceTo are passed in the reverse
        // order from the originator's request call.
        EncapsPacket packet = EncapsPacket.cmSendRRData(
            driver.sessionHandle, senderContext, (short)0, response,
            listenIn, produceTo
        );
        driver.sendPacket(packet);
    }
    
    public ServiceContext getServiceContext()
    {
        return tcpContext;
    }
}
