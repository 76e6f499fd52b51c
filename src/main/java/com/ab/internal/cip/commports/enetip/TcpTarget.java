/*
 * Serves the target side of an EtherNet/IP TCP connection accepted by TcpUcmmServer. Before
 * registration it answers list-services and list-interfaces, and it assigns a session handle on
 * the first register-session. Once a session exists, send-RR-data frames become TcpServerUcRequest
 * objects handed to the server, with a service context built from the decoded request and the UDP
 * addresses in the frame.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.ServerUcRequest;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.Socket;

class TcpTarget extends TcpEncapsDriver
{
    TcpUcmmServer server;
    
    public TcpTarget(EnetIpCommPortBase commPort, Socket socket, TcpUcmmServer server)
        throws IOException
    {
        super("TcpTarget", commPort, socket);
        this.server = server;
        // Reads block without a timeout, because the target waits indefinitely for the
        // originator's next frame.
        socket.setSoTimeout(0);
        start();
    }
    
    protected void handleSessionedPacket(EncapsPacket packet)
        throws IOException
    {
        switch(packet.header.getCommand()) {
            case EncapsPacket.CM_SEND_RR_DATA:
                SendRRDataData rrd = packet.getSendRRDataData();
                ByteBuffer request = rrd.getUnconnData();
                TcpContext tcpContext = suggestTcpContext(false, request);
                // The peer's addresses are applied in T-to-O, O-to-T order, the reverse of the
                // originator's listener.
                tcpContext.updateUdpParams(rrd.t2oSocketAddress, rrd.o2tSocketAddress);
                ServerUcRequest sur = new TcpServerUcRequest(
                    this, tcpContext, request,
                    packet.header.getSenderContext(),
                    tcpContext.getProduceTo(), tcpContext.getListenIn()
                );
                server.handleUcRequest(sur);
                break;
            default:
                throw new EncapsException(packet, EncapsHeader.ST_INVALID_COMMAND);
        }
    }
    
    protected void handleUnsessionedPacket(EncapsPacket packet)
        throws IOException
    {
        switch(packet.header.getCommand()) {
            case EncapsPacket.CM_LIST_SERVICES:
                sendPacket(packet.cmListServicesReply(
                    EnetIpCommPortBase.CAPABILITY_FLAG
                ));
                break;
            
            case EncapsPacket.CM_LIST_INTERFACES:
                sendPacket(packet.cmListInterfacesReply());
                break;
            
            case EncapsPacket.CM_REGISTER_SESSION:
                // Only one session is allowed per connection; a second register-session is
                // rejected.
                if(sessionHandle == 0) {
                    sessionHandle = getUniqueSessionHandle();
                    sendPacket(packet.cmRegisterSessionReply(sessionHandle));
                }
                else throw new EncapsException(packet, EncapsHeader.ST_INVALID_COMMAND);
                break;
            
            default:
                throw new EncapsException(packet, EncapsHeader.ST_INVALID_COMMAND);
        }
    }
    
    protected void stopTcpEncapsDriverImpl() throws IOException
    {
    }
    
    private static volatile short uniqueSessionHandle = 1;
    /**
     * The counter is a short shared by every target, and 0 is skipped because it means no session.
     * Values therefore run 1 to 32767, then wrap to -32768 and count up, skipping 0 again. The int
     * result carries the sign.
     */
    private static synchronized int getUniqueSessionHandle()
    {
        if(uniqueSessionHandle == 0) // 0 means no session
            uniqueSessionHandle++;
        return uniqueSessionHandle++;
    }
}
