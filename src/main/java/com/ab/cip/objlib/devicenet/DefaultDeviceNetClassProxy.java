/*
 * Class-level proxy for the DeviceNet object, bound through the node to the inherited IOI path of
 * class 0x03, instance 0.
 */
package com.ab.cip.objlib.devicenet;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipClassProxy;

import java.io.IOException;

/**
 * <code>DefaultDeviceNetClassProxy</code>
 *
 */
public class DefaultDeviceNetClassProxy extends DefaultCipClassProxy implements DeviceNetClassProxy
{
	public DefaultDeviceNetClassProxy(NodeProxy node) throws IOException
	{
		super(node.getCipObject(IOI));
	}
}
