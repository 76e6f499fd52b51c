/*
 * Ties instance 1 of the DeviceNet object to proxy calls: raw single-attribute reads and a typed
 * view built over them.
 */
package com.ab.cip.objlib.devicenet;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * <code>DeviceNetInstanceProxy</code>
 *
 */
public interface DeviceNetInstanceProxy extends DeviceNetInstance, ObjectProxy
{
	DeviceNetAttributes getAttributeSingle() throws IOException;

	ByteBuffer getRawAttributeSingle(short attributeId) throws IOException;
}
