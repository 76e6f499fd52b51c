/*
 * Top of the browse tree, standing for the local system. Its outgoing networks are the CipSystem's
 * comm ports, each wrapped on demand as a browsable TCP network for EtherNet/IP ports or as a
 * non-browsable network otherwise. It has no incoming network, node or address, and its identity
 * comes from the CipSystem.
 */
package com.ab.cip.browsing;

import com.ab.cip.CipSystem;
import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.enetip.EnetIpCommPort;
import com.ab.cip.objlib.identity.IdentityAttributes;

import java.io.IOException;
import java.util.Iterator;

class RootDevice extends AbstractBrowsableDevice
{
    private final CipSystem cipSystem;

    public RootDevice(CipSystem cipSystem)
    {
        super(null, null, null);
        this.cipSystem = cipSystem;
    }

    public Iterator allOutgoingNetworks()
    {
        return new LocalNetworks();
    }

    /**
     * Builds a new network object on every call rather than caching one, so repeated lookups
     * return distinct instances.
     */
    public BrowsableNetwork getOutgoingNetwork(short portNum)
    {
        return getOutgoingNetwork(cipSystem.getCommPort(portNum));
    }

    public boolean isLoopback()
    {
        return false;
    }

    public IdentityAttributes getIdentity() throws IOException
    {
        return cipSystem.getIdentity();
    }
    
    /**
     * Any port that is not an EnetIpCommPort, including null, gets the non-browsable network.
     */
    private BrowsableNetwork getOutgoingNetwork(CommPort commPort)
    {
        if (commPort instanceof EnetIpCommPort)
        {
            return new LocalTcpNetwork(this, commPort, cipSystem);
        } else
        {
            return new LocalUnknownNetwork(this, commPort);
        }
    }

    /**
     * Wraps each comm port only when next() is called, each time as a new network object; removal
     * is refused.
     */
    private class LocalNetworks implements Iterator
    {
        LocalNetworks()
        {
            commPorts = cipSystem.allCommPorts();
        }
        
        private Iterator commPorts;

        public boolean hasNext()
        {
            return commPorts.hasNext();
        }

        public Object next()
        {
            return getOutgoingNetwork((CommPort)commPorts.next());
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }
    
}
