/*
 * Chassis backplane below a remote device, created for 1756 chassis ports and pinged with
 * GetAttributesAll on the Identity instance in clusters of 8 with a 500 ms timeout. The address
 * range and the incoming module's own address come from the incoming device's ICP object, which is
 * read unconnected.
 */
package com.ab.cip.browsing;

import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.ServiceMode;
import com.ab.cip.objlib.Attributes;
import com.ab.cip.objlib.icp.DefaultIcpInstanceProxy;
import com.ab.cip.objlib.icp.IcpAttributes;
import com.ab.cip.objlib.icp.IcpInstanceProxy;
import com.ab.cip.objlib.identity.IdentityInstance;

import java.io.IOException;

class RemoteIcpNetwork extends RemoteByteAddressNetwork
{
    private final static int PING_TIMEOUT = 500;
    private final static int PING_CLUSTER_SIZE = 8;
    private final static EPath PING_IOI = IdentityInstance.IOI;    

    private IcpAttributes attributes;
    
    public RemoteIcpNetwork(BrowsableDevice incomingDevice,
            EdsPort edsPort) throws IOException
    {
        super(incomingDevice, edsPort, PING_TIMEOUT, PING_CLUSTER_SIZE,
                CommonServices.SRV_GET_ATTRIBUTES_ALL, PING_IOI);
        
        IcpInstanceProxy ii = new DefaultIcpInstanceProxy(incomingDevice.getIncomingNode());
        ii.forceServiceMode(ServiceMode.UNCONNECTED);
        attributes = ii.getAttributesAll();
        // Addresses run from 0 to rack size minus one; for example, a rack size of 10 scans 0
        // through 9.
        maxAddress = attributes.getPrimaryRackSize() - 1;
        // The module address is narrowed to a byte to form the loopback port address that browse()
        // skips pinging.
        incomingDeviceOutgoingAddress = EPath.EMPTY.appendPort(getPortNumber(), (byte)attributes.getModAddr());
    }

    public Attributes getLinkAttributes()
    {
        return attributes;
    }

}
