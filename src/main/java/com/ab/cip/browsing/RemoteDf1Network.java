/*
 * DF1 link below a remote device, pinged with GetAttributesAll on the Identity instance one
 * address at a time with a 500 ms timeout. Only addresses 0 and 1 are tried, and address 0 is
 * taken as the incoming device's own.
 */
package com.ab.cip.browsing;

import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.objlib.Attributes;
import com.ab.cip.objlib.identity.IdentityInstance;

class RemoteDf1Network extends RemoteByteAddressNetwork
{
    private final static int PING_TIMEOUT = 500;
    private final static int PING_CLUSTER_SIZE = 1;
    private final static EPath PING_IOI = IdentityInstance.IOI;
    
    public RemoteDf1Network(BrowsableDevice incomingDevice, EdsPort edsPort)
    {
        super(incomingDevice, edsPort, PING_TIMEOUT, PING_CLUSTER_SIZE,
                CommonServices.SRV_GET_ATTRIBUTES_ALL, PING_IOI);
        maxAddress = 1;
        incomingDeviceOutgoingAddress = EPath.EMPTY.appendPort(getPortNumber(), (byte)0);
    }

    public Attributes getLinkAttributes()
    {
        return null;
    }

}
