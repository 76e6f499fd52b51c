/*
 * TCP network below a remote device, scanned over every host address of the incoming device's
 * subnet with GetAttributesAll on the Identity instance, clusters of 8 and a 4000 ms timeout. The
 * constructor reads the incoming device's TCP/IP interface object and turns its address and mask
 * into an integer host range. It also records the device's own dotted address as the loopback
 * address. TcpAddresses walks that range, formatting each integer as a dotted string inside a port
 * segment.
 */
package com.ab.cip.browsing;

import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.ServiceMode;
import com.ab.cip.objlib.Attributes;
import com.ab.cip.objlib.identity.IdentityInstance;
import com.ab.cip.objlib.tcpipinterface.DefaultTcpIpInterfaceInstanceProxy;
import com.ab.cip.objlib.tcpipinterface.TcpIpInterfaceAttributes;
import com.ab.cip.objlib.tcpipinterface.TcpIpInterfaceInstanceProxy;
import com.ab.io.ByteBuffer;
import com.ab.io.ByteOrder;

import java.io.IOException;
import java.util.Iterator;

class RemoteTcpNetwork extends RemotePingingNetwork
{
    private final static int PING_TIMEOUT = 4000;
    private final static int PING_CLUSTER_SIZE = 8;
    private final static EPath PING_IOI = IdentityInstance.IOI;    

    private TcpIpInterfaceAttributes attributes;
    
    /**
     * First and last host addresses of the subnet as big-endian ints, excluding the network and
     * broadcast addresses.
     */
    int minAddress;
    int maxAddress;
    
    RemoteTcpNetwork(BrowsableDevice incomingDevice, EdsPort edsPort) throws IOException
    {
        super(incomingDevice, edsPort, PING_TIMEOUT, PING_CLUSTER_SIZE,
                CommonServices.SRV_GET_ATTRIBUTES_ALL, PING_IOI);

        TcpIpInterfaceInstanceProxy ti =
            new DefaultTcpIpInterfaceInstanceProxy(
                    incomingDevice.getIncomingNode());
        ti.forceServiceMode(ServiceMode.UNCONNECTED);
        attributes = ti.getAttributesAll();
        
        // The four address bytes are read big-endian, so the first octet lands in the top byte of
        // the int.
        int outAddress = ByteBuffer.wrap(attributes.getIpAddress().getAddress()).order(ByteOrder.BIG_ENDIAN).getInt();
        int networkMask = ByteBuffer.wrap(attributes.getNetworkMask().getAddress()).order(ByteOrder.BIG_ENDIAN).getInt();
        int netAddress = outAddress & networkMask;
        
        maxAddress = netAddress + (~networkMask) - 1;
        minAddress = netAddress + 1;

        // This dotted string must match the one TcpAddresses produces for the same int, or the
        // loopback address would be pinged.
        incomingDeviceOutgoingAddress = EPath.EMPTY.appendPort(getPortNumber(), bigEndienIntToString(outAddress));
    }

    public Attributes getLinkAttributes()
    {
        return attributes;
    }
    
    protected Iterator getAddresses()
    {
        return new TcpAddresses();
    }
    
    private static String bigEndienIntToString(int inetAddress)
    {
        return new StringBuffer(15).append(
                Integer.toString(inetAddress >>> 24)).append('.').append(
                        Integer.toString((inetAddress >> 16) & 0xFF)).append('.').append(
                                Integer.toString((inetAddress >> 8) & 0xFF)).append('.').append(
                                        Integer.toString(inetAddress & 0xFF)).toString();
    }
    
    /**
     * Created fresh for each browse cycle, walking from minAddress to maxAddress inclusive.
     */
    private class TcpAddresses implements Iterator
    {
        TcpAddresses()
        {
            nextAddress = minAddress;
            port = RemoteTcpNetwork.this.getPortNumber();
        }

        private int nextAddress;
        private short port;

        public boolean hasNext()
        {
            if (nextAddress <= maxAddress)
            {
                return true;
            } else
            {
                return false;
            }
        }

        public Object next()
        {
            return EPath.EMPTY.appendPort(port, bigEndienIntToString(nextAddress++));
        }

        public void remove()
        {
            return;
        }
    }
}
