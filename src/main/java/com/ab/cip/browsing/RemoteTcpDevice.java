/*
 * Device found on a TCP network, whose identity is passed in at construction instead of being
 * requested. The field is set before initOutgoingNetworks(), which needs the identity to read the
 * bridge ports.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.identity.IdentityAttributes;

import java.io.IOException;

class RemoteTcpDevice extends RemoteDevice
{
    private final IdentityAttributes identity;
    
    public RemoteTcpDevice(BrowsableNetwork incomingNetwork,
            NodeProxy incomingNode, EPath incomingAddress,
            IdentityAttributes identity) throws IOException
    {
        super(incomingNetwork, incomingNode, incomingAddress);
        this.identity = identity;
        initOutgoingNetworks();
    }

    public IdentityAttributes getIdentity() throws IOException
    {
        return identity;
    }
}
