/*
 * Represents the device a network was reached through when it shows up again at one of that
 * network's own addresses; it has no outgoing networks and borrows the identity of the network's
 * incoming device.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.identity.IdentityAttributes;

import java.io.IOException;
import java.util.Iterator;

class LoopbackDevice extends AbstractBrowsableDevice
{
    public LoopbackDevice(BrowsableNetwork incomingNetwork,
            NodeProxy incomingNode, EPath incomingAddress)
    {
        super(incomingNetwork, incomingNode, incomingAddress);
    }

    public Iterator allOutgoingNetworks()
    {
        return null;
    }

    public BrowsableNetwork getOutgoingNetwork(short portNum)
    {
        return null;
    }

    public boolean isLoopback()
    {
        return true;
    }

    /**
     * No request is sent; the identity is read from the device that owns the incoming network.
     */
    public IdentityAttributes getIdentity() throws IOException
    {
        return getIncomingNetwork().getIncomingDevice().getIdentity();
    }

}
