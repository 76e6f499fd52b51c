/*
 * Base for devices found on a remote network, keeping their outgoing networks in a map keyed by
 * port number. initOutgoingNetworks() gets the bridge ports from the device's identity and creates
 * one network per port whose type differs from the incoming network's type. It chooses the class
 * by port type and falls back to a non-browsable network. The base constructor does not call it,
 * so each subclass calls it once getIdentity() can answer.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class RemoteDevice extends AbstractBrowsableDevice
{
    /**
     * Keyed by Short port number; a later port with the same number replaces the earlier entry.
     */
    private final Map networks = new HashMap();

    public RemoteDevice(BrowsableNetwork incomingNetwork,
            NodeProxy incomingNode, EPath incomingAddress) throws IOException
    {
        super(incomingNetwork, incomingNode, incomingAddress);
    }

    protected void initOutgoingNetworks() throws IOException
    {
        EdsPort[] edsPorts = EdsPort.getBridgePorts(getIdentity());
        for (int i = 0; i < edsPorts.length; i++)
        {
            EdsPort edsPort = edsPorts[i];
            // Every port whose type matches the incoming network's type is skipped, not only the
            // port the device was reached through.
            if (!getIncomingNetwork().getType().equals(edsPort.getType()))
            {
                BrowsableNetwork network = null;
                if (edsPort.getType().equals(EdsPort.T_DEVICENET))
                {
                    network = new RemoteDeviceNetNetwork(this, edsPort);
                } else if (edsPort.getType().equals(EdsPort.T_1756_CHASSIS))
                {
                    network = new RemoteIcpNetwork(this, edsPort);
                } else if (edsPort.getType().equals(EdsPort.T_TCP))
                {
                    network = new RemoteTcpNetwork(this, edsPort);
                } else if (edsPort.getType().equals(EdsPort.T_VIRTUAL_BACKPLANE))
                {
                    network = new RemoteVbNetwork(this, edsPort);
                } else if (edsPort.getType().equals(EdsPort.T_DF1_PORT))
                {
                    network = new RemoteDf1Network(this, edsPort);
                } else if (edsPort.getType().equals(EdsPort.T_CONTROLNET)
                        || edsPort.getType().equals(EdsPort.T_CONTROLNET_REDUNDANT))
                {
                    // The browsable network constructors query the device and may throw
                    // IOException, which ends the loop with only the earlier ports registered.
                    network = new RemoteControlNetNetwork(this, edsPort);
                } else
                {
                    // Any port type not matched above gets a network that cannot be browsed but
                    // still keeps the port's name, number and type.
                    network = new RemoteUnknownNetwork(this, edsPort);
                }
                networks.put(new Short(network.getPortNumber()), network);
            }
        }
    }

    public Iterator allOutgoingNetworks()
    {
        return networks.values().iterator();
    }

    /**
     * Returns null for an unknown port number, and also for ports skipped because of their type.
     */
    public BrowsableNetwork getOutgoingNetwork(short portNum)
    {
        return (BrowsableNetwork) networks.get(new Short(portNum));
    }

    public boolean isLoopback()
    {
        return false;
    }
}
