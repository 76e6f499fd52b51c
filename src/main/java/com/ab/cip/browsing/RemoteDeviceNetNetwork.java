/*
 * DeviceNet link below a remote device, pinged one address at a time with a 1000 ms timeout by
 * reading attribute 1 of the Identity instance at every address from 0 to 63. The constructor
 * reads the incoming device's DeviceNet object to get its own address on this link and the link
 * attributes.
 */
package com.ab.cip.browsing;

import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.ServiceMode;
import com.ab.cip.objlib.Attributes;
import com.ab.cip.objlib.devicenet.DefaultDeviceNetInstanceProxy;
import com.ab.cip.objlib.devicenet.DeviceNetAttributes;
import com.ab.cip.objlib.devicenet.DeviceNetInstanceProxy;
import com.ab.cip.objlib.identity.IdentityInstance;

import java.io.IOException;

class RemoteDeviceNetNetwork extends RemoteByteAddressNetwork
{
    private final static int PING_TIMEOUT = 1000;
    private final static int PING_CLUSTER_SIZE = 1;
    private final static EPath PING_IOI; 
    private final static int MAX_ADDRESS = 63;
    
    
    /**
     * The ping uses a single-attribute get, so the path needs an attribute segment; attribute 1 is
     * appended to the Identity instance path.
     */
    static
    {
        PING_IOI = IdentityInstance.IOI.appendLogical(EPath.ATTRIBUTE_ID, 1);
    }

    private DeviceNetAttributes attributes;
    
    public RemoteDeviceNetNetwork(BrowsableDevice incomingDevice,
            EdsPort edsPort) throws IOException
    {
        super(incomingDevice, edsPort, PING_TIMEOUT, PING_CLUSTER_SIZE,
                CommonServices.SRV_GET_ATTRIBUTE_SINGLE, PING_IOI);

        DeviceNetInstanceProxy di =
            new DefaultDeviceNetInstanceProxy(
                    incomingDevice.getIncomingNode());
        di.forceServiceMode(ServiceMode.UNCONNECTED);
        // Read unconnected from the incoming device; the MAC ID becomes the loopback address, and
        // the attributes are kept for getLinkAttributes().
        attributes = di.getAttributeSingle();
        maxAddress = MAX_ADDRESS;
        
        incomingDeviceOutgoingAddress = EPath.EMPTY.appendPort(getPortNumber(), attributes.getMacId());
    }

    public Attributes getLinkAttributes()
    {
        return attributes;
    }

}
