/*
 * Binds the ICP instance at class 0x66, instance 1, on a node. It exposes the attributes either as
 * a one-request snapshot or as per-call reads, and it can send a reset.
 */
package com.ab.cip.objlib.icp;

import com.ab.cip.CommonServices;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;

import java.io.IOException;

public class DefaultIcpInstanceProxy extends DefaultCipObjectProxy implements IcpInstanceProxy
{
    public DefaultIcpInstanceProxy(NodeProxy containing) throws IOException
    {
        super(containing.getCipObject(IcpInstance.IOI));
    }

    @Override
    public IcpAttributes getAttributesAll() throws IOException
    {
        // Sends one request now, and the result holds fixed values.
        return new IcpAttributesAll(this);
    }

    @Override
    public IcpAttributes getAttributeSingle() throws IOException
    {
        // Sends nothing yet, because each getter on the result sends its own request.
        return new IcpAttributeSingle(this);
    }

    @Override
    public void reset() throws IOException
    {
        // Sends the common reset service with no request data.
        service(CommonServices.SRV_RESET);
    }
}
