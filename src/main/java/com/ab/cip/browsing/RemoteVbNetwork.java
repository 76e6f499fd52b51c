/*
 * Virtual backplane below a remote device, pinged with GetAttributesAll on the Identity instance
 * in clusters of 8 with a 500 ms timeout. The address range and the incoming device's own slot
 * come from its virtual backplane object, which is read unconnected.
 */
package com.ab.cip.browsing;

import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.ServiceMode;
import com.ab.cip.objlib.Attributes;
import com.ab.cip.objlib.identity.IdentityInstance;
import com.ab.cip.objlib.vb.DefaultVirtualBackplaneInstanceProxy;
import com.ab.cip.objlib.vb.VirtualBackplaneAttributes;
import com.ab.cip.objlib.vb.VirtualBackplaneInstanceProxy;

import java.io.IOException;

class RemoteVbNetwork extends RemoteByteAddressNetwork
{
    private final static int PING_TIMEOUT = 500;
    private final static int PING_CLUSTER_SIZE = 8;
    private final static EPath PING_IOI = IdentityInstance.IOI;    

    private VirtualBackplaneAttributes attributes;
    
    public RemoteVbNetwork(BrowsableDevice incomingDevice,
            EdsPort edsPort) throws IOException
    {
        super(incomingDevice, edsPort, PING_TIMEOUT, PING_CLUSTER_SIZE,
                CommonServices.SRV_GET_ATTRIBUTES_ALL, PING_IOI);

        VirtualBackplaneInstanceProxy vi =
            new DefaultVirtualBackplaneInstanceProxy(
                    incomingDevice.getIncomingNode());
        vi.forceServiceMode(ServiceMode.UNCONNECTED);
        attributes = vi.getAttributesAll();
        // Slots run from 0 to size minus one; for example, a size of 4 scans 0 through 3.
        maxAddress = attributes.getSize() - 1;

        // The slot number is narrowed to a byte to form the loopback port address that browse()
        // skips pinging.
        incomingDeviceOutgoingAddress = EPath.EMPTY.appendPort(getPortNumber(), (byte)attributes.getSlotNumber());
    }

    public Attributes getLinkAttributes()
    {
        return attributes;
    }

}
