/*
 * Stands in for a local comm port that cannot be browsed: it reports itself as not browsable,
 * refuses browse(), offers no link attributes, treats cancel() as a no-op and gives an empty port
 * object path.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.commports.CommPort;
import com.ab.cip.objlib.Attributes;

import java.io.IOException;

class LocalUnknownNetwork extends LocalBrowsableNetwork
{
    public LocalUnknownNetwork(BrowsableDevice incomingDevice, CommPort commPort)
    {
        super(incomingDevice, commPort);
    }

    /**
     * Always throws, so callers check isBrowsable(), which returns false here, before starting a
     * browse.
     */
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
    
    public EPath getPortObjectIoi()
    {
        return EPath.EMPTY;
    }
}
