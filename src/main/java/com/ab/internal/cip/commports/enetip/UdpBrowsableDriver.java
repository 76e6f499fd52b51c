/*
 * Answers EtherNet/IP discovery frames arriving over UDP on behalf of a TCP unconnected-message
 * server. It replies to list-services and list-interfaces directly. For list-identity it reads all
 * identity attributes of the local node on this port and reports the server's address, so browsers
 * learn where to connect over TCP. Any other command raises an invalid-command error.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.NodeImpl;
import com.ab.cip.objlib.identity.IdentityClass;
import com.ab.cip.objlib.identity.IdentityClassImpl;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.DatagramSocket;

class UdpBrowsableDriver extends UdpEncapsDriver
{
    private final SocketAddress  ucmmServerAddress;
    
    public UdpBrowsableDriver(
        EnetIpCommPortBase commPort, DatagramSocket socket,
        SocketAddress ucmmServerAddress)
    {
        super("UdpBrowsableDriver", commPort, socket);
        this.ucmmServerAddress = ucmmServerAddress;
    }
    
    protected void handlePacket(EncapsPacket packet)
        throws IOException
    {
        switch(packet.header.getCommand()) {
            case EncapsPacket.CM_LIST_SERVICES:
                sendPacket(
                    packet.cmListServicesReply(
                        EnetIpCommPortBase.CAPABILITY_FLAG
                ));
                break;
            
            case EncapsPacket.CM_LIST_IDENTITY:
                // If the local node or its identity class is missing, the query is ignored and no
                // reply is sent.
                NodeImpl node = commPort.parent.getLocalNode(commPort.getNumber());
                if(node == null)
                    break;
                
                IdentityClassImpl ic = (IdentityClassImpl)node.getClassImpl(IdentityClass.ID);
                if(ic == null)
                    break;
                
                ByteBuffer ia = ic.getInstance().getRawAttributesAll();
                sendPacket(packet.cmListIdentityReply(ucmmServerAddress, ia));
                break;
            
            case EncapsPacket.CM_LIST_INTERFACES:
                sendPacket(packet.cmListInterfacesReply());
                break;
            
            default:
                throw new EncapsException(packet, EncapsHeader.ST_INVALID_COMMAND);
        }
    }
}
