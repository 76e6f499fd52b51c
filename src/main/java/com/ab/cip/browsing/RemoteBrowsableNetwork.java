/*
 * Base for networks reached through a port of a remote device, passing name, port number, port
 * object path and type straight through to the EdsPort that describes that port.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;

abstract class RemoteBrowsableNetwork extends AbstractBrowsableNetwork
{
    /**
     * Port description supplied by the owning device; all four getters read from it.
     */
    private final EdsPort edsPort;
    
    public RemoteBrowsableNetwork(BrowsableDevice incomingDevice,
            EdsPort edsPort)
    {
        super(incomingDevice);
        this.edsPort = edsPort;
    }
    
    public String getName()
    {
        return edsPort.getName();
    }

    public short getPortNumber()
    {
        return edsPort.getNumber();
    }

    public EPath getPortObjectIoi()
    {
        return edsPort.getPortObjectIoi();
    }

    public String getType()
    {
        return edsPort.getType();
    }
}
