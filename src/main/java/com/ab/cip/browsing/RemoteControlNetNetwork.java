/*
 * ControlNet link below a remote device, pinged with GetAttributesAll on the Identity instance in
 * clusters of 8 with a 500 ms timeout over addresses 0 to 99. The constructor reads the incoming
 * device's own address on this link so that browse() can report that address as loopback.
 */
package com.ab.cip.browsing;

import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.ServiceMode;
import com.ab.cip.objlib.Attributes;
import com.ab.cip.objlib.controlnet.ControlNetInstance;
import com.ab.cip.objlib.identity.IdentityInstance;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class RemoteControlNetNetwork extends RemoteByteAddressNetwork
{
    private final static int PING_TIMEOUT = 500;
    private final static int PING_CLUSTER_SIZE = 8;
    private final static EPath PING_IOI = IdentityInstance.IOI;
    private final static int MAX_ADDRESS = 99;
    
    public RemoteControlNetNetwork(BrowsableDevice incomingDevice,
            EdsPort edsPort) throws IOException
    {
        super(incomingDevice, edsPort, PING_TIMEOUT, PING_CLUSTER_SIZE,
                CommonServices.SRV_GET_ATTRIBUTES_ALL, PING_IOI);
        
        // The incoming device's ControlNet object is queried unconnected; the first byte of raw
        // attribute 132 becomes that device's address on this port.
        DefaultCipObjectProxy di =
            new DefaultCipObjectProxy(
                    incomingDevice.getIncomingNode().getCipObject(
                            ControlNetInstance.IOI));
        di.forceServiceMode(ServiceMode.UNCONNECTED);
        maxAddress = MAX_ADDRESS;
        
        ByteBuffer attrMacId = di.getRawAttributeSingle((short) 132);
        incomingDeviceOutgoingAddress = EPath.EMPTY.appendPort(getPortNumber(), attrMacId.get());
    }

    /**
     * No link attributes are kept for this network type.
     */
    public Attributes getLinkAttributes()
    {
        return null;
    }

}
