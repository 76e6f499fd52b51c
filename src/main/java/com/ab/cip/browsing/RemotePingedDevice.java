/*
 * Device found by a ping, whose identity is read on first use with an unconnected request and then
 * cached. The constructor builds the outgoing networks right away, and that work calls
 * getIdentity(), so the identity request is sent during construction.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ServiceMode;
import com.ab.cip.objlib.identity.DefaultIdentityInstanceProxy;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.cip.objlib.identity.IdentityInstanceProxy;

import java.io.IOException;

class RemotePingedDevice extends RemoteDevice
{
    private IdentityAttributes identity;
    private final Object identityLock = new Object();

    public RemotePingedDevice(BrowsableNetwork incomingNetwork,
            NodeProxy incomingNode, EPath incomingAddress) throws IOException
    {
        super(incomingNetwork, incomingNode, incomingAddress);
        initOutgoingNetworks();
    }

    /**
     * identityLock makes concurrent first callers share one request. GetAttributesAll is tried
     * first, with a single-attribute get as fallback if it throws IOException. If the fallback
     * also fails, the exception propagates and the cache stays empty, so the next call tries
     * again.
     */
    public IdentityAttributes getIdentity() throws IOException
    {
        synchronized (identityLock)
        {
            if (identity == null)
            {
                IdentityInstanceProxy ip =
                    new DefaultIdentityInstanceProxy(getIncomingNode());
                ip.forceServiceMode(ServiceMode.UNCONNECTED);
                try
                {
                    identity = ip.getAttributesAll();
                } catch (IOException oex)
                {
                    identity = ip.getAttributeSingle();
                }
            }
            return identity;
        }
    }
}
