/*
 * Listens for TCP connections at a configured address and starts a TcpTarget for each one, passing
 * itself in so targets can deliver incoming requests. When the browsable option is set, it also
 * runs a UdpBrowsableDriver on the standard message port, which answers discovery queries and
 * reports this server's address. The server socket is opened in startImpl, and stop closes it
 * together with the UDP driver.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.enetip.EnetIpCommPort;
import com.ab.cip.commports.spi.AbstractUcmmServer;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;

class TcpUcmmServer extends AbstractUcmmServer
{
    private final SocketAddress    address;
    private final EnetIpCommPortBase commPort;
    private final UdpBrowsableDriver bd;
    
    private ServerSocket ss;
    
    public TcpUcmmServer(SocketAddress address, EnetIpCommPortBase commPort) throws IOException
    {
        super("TcpUcmmServer", commPort.UCMM_SERVER_BUFFER_SIZE_VALUE);
        
        this.address    = address;
        this.commPort   = commPort;
        
        if(commPort.BROWSABLE_UCMM_SERVER_VALUE) {
            // bind to the same address as the TCP server,
            // but on UDP port 44818
            DatagramSocket ds =
                new DatagramSocket(
                    EnetIpCommPort.DEFAULT_MSG_PORT,
                    address.getInetAddress()
                );
            
            bd = new UdpBrowsableDriver(commPort, ds, address);
        }
        else {
            bd = null;
        }
    }
    
    protected void startImpl() throws IOException
    {
        ss = new ServerSocket(
            address.getPort(),
            commPort.TCP_SERVER_BACKLOG_VALUE,
            address.getInetAddress()
        );
        
        if(bd != null)
            bd.start();
    }
    
    protected void bodyImpl() throws IOException
    {
        while(isActive()) {
            // Each TcpTarget starts itself in its constructor, so the accepted connection needs no
            // further reference here.
            new TcpTarget(commPort, ss.accept(), this);
        }
    }
    
    protected void stopUcmmServerImpl() throws IOException
    {
        // Closing the server socket unblocks a pending accept in bodyImpl, ending the loop.
        ss.close();
        if(bd != null)
            bd.stop();
    }
}
