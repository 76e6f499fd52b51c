/*
 * Discovers EtherNet/IP devices on the local subnet by broadcasting a list-identity request over
 * UDP and reporting each reply to a listener. The broadcast address is computed once from the
 * local address and the subnet mask. The constructor starts the driver, so replies can arrive as
 * soon as sendIdentifyBroadcast is called. Each found device is reported as a path through this
 * port to its address and port, together with its identity data.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.EPath;
import com.ab.cip.commports.enetip.EnetIpBrowsingListener;
import com.ab.cip.commports.enetip.EnetIpCommPort;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

class UdpBrowsingDriver extends UdpEncapsDriver
{
    private final EnetIpBrowsingListener  listener;
    private final SocketAddress           broadcastAddress;

    public UdpBrowsingDriver(
        EnetIpCommPortBase commPort, DatagramSocket socket,
        EnetIpBrowsingListener listener
    )
        throws IOException
    {
        super("UdpBrowsingDriver", commPort, socket);
        this.listener   = listener;
        
        int local =
            EnetIp.bytesToBigEndienInt(localAddress.getInetAddress().getAddress());
        int mask =
            EnetIp.bytesToBigEndienInt(commPort.SUBNET_MASK_VALUE.getAddress());
        InetAddress broadcast = InetAddress.getByName(
            EnetIp.bigEndienIntToString(local | ~mask)
        );
        this.broadcastAddress = new SocketAddress(broadcast, EnetIpCommPort.DEFAULT_MSG_PORT);
        
        start();
    }
    
    public void sendIdentifyBroadcast() throws IOException
    {
        sendPacket(EncapsPacket.cmListIdentityRequest(broadcastAddress));
    }
    
    protected void handlePacket(EncapsPacket packet) throws IOException
    {
        // Every command other than list-identity is ignored without an error.
        if(packet.header.getCommand() == EncapsPacket.CM_LIST_IDENTITY)
        {
            ListIdentityReplyData lid = packet.getListIdentityReplyData();

            // a device bound to every interface reports 0.0.0.0: it is where it answered from
            InetAddress ia = lid.target.getInetAddress();
            if (ia.isAnyLocalAddress())
                ia = packet.fromTo.getInetAddress();
            String sa = new StringBuffer(ia.getHostAddress()).append(':')
                .append(lid.target.getPort()).toString();

            listener.deviceFound(
                EPath.EMPTY.appendPort(commPort.getNumber(), sa),
                lid.getIdentity()
            );
        }
    }    
}
