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
        socket.setSoTimeout(0);
        start();
    }
    
    protected void handleSessionedPacket(EncapsPacket packet)
        throws IOException
    {
        switch(packet.header.getCommand()) {
            case 111:
                SendRRDataData rrd = packet.getSendRRDataData();
                ByteBuffer request = rrd.getUnconnData();
                TcpContext tcpContext = suggestTcpContext(false, request);
                tcpContext.updateUdpParams(rrd.t2oSocketAddress, rrd.o2tSocketAddress);
                ServerUcRequest sur = new TcpServerUcRequest(
                    this, tcpContext, request,
                    packet.header.getSenderContext(),
                    tcpContext.getProduceTo(), tcpContext.getListenIn()
                );
                server.handleUcRequest(sur);
                break;
            default:
                throw new EncapsException(packet, 1);
        }
    }
    
    protected void handleUnsessionedPacket(EncapsPacket packet)
        throws IOException
    {
        switch(packet.header.getCommand()) {
            case 4:
                sendPacket(packet.cmListServicesReply(
                    (short)288
                ));
                break;
            
            case 100:
                sendPacket(packet.cmListInterfacesReply());
                break;
            
            case 101:
                if(sessionHandle == 0) {
                    sessionHandle = getUniqueSessionHandle();
                    sendPacket(packet.cmRegisterSessionReply(sessionHandle));
                }
                else throw new EncapsException(packet, 1);
                break;
            
            default:
                throw new EncapsException(packet, 1);
        }
    }
    
    protected void stopTcpEncapsDriverImpl() throws IOException
    {
    }
    
    private static volatile short uniqueSessionHandle = 1;
    private static synchronized int getUniqueSessionHandle()
    {
        if(uniqueSessionHandle == 0) // 0 means no session
            uniqueSessionHandle++;
        return uniqueSessionHandle++;
    }
}
