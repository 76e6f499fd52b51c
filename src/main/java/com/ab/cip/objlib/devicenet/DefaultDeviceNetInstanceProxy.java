/*
 * Instance-level proxy for DeviceNet object instance 1 (the inherited IOI path, class 0x03). Its
 * getAttributeSingle returns a view that reads each attribute through this proxy's
 * getRawAttributeSingle on every call.
 */
package com.ab.cip.objlib.devicenet;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;

import java.io.IOException;

/**
 * <code>DefaultDeviceNetInstanceProxy</code>
 *
 */
public class DefaultDeviceNetInstanceProxy extends DefaultCipObjectProxy implements DeviceNetInstanceProxy
{
	public DefaultDeviceNetInstanceProxy(NodeProxy node) throws IOException
	{
		super(node.getCipObject(IOI));
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetInstanceProxy#getAttributeSingle()
	 */
	public DeviceNetAttributes getAttributeSingle() throws IOException
	{
		return new DeviceNetAttributeSingle(this);
	}
}
