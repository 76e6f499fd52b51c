/*
 * Placeholder for a remote port of an unrecognized type: it keeps the port's name, number and type
 * from the EdsPort, but cannot be browsed, has no link attributes and ignores cancel().
 */
package com.ab.cip.browsing;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

class RemoteUnknownNetwork extends RemoteBrowsableNetwork
{
    public RemoteUnknownNetwork(BrowsableDevice incomingDevice, EdsPort edsPort)
    {
        super(incomingDevice, edsPort);
    }

    public void browse(BrowsingListener listener) throws IOException
    {
        throw new UnsupportedOperationException();
    }

    public boolean isBrowsable()
    {
        return false;
    }

    public Attributes getLinkAttributes()
    {
        return null;
    }

    public void cancel() throws IOException
    {
        
    }
}
