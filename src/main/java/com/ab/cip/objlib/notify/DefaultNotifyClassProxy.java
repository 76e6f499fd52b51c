/*
 * Proxy for the notify class object, whose create service makes a new notify instance on the
 * remote node. The proxy returns that instance wrapped together with the key the node sent back.
 */
package com.ab.cip.objlib.notify;

import com.ab.cip.CommonServices;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultLogixClassProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class DefaultNotifyClassProxy extends DefaultLogixClassProxy
		implements NotifyClassProxy {
	public DefaultNotifyClassProxy(NodeProxy node) throws IOException {
		// The class object is addressed by NotifyClass.IOI, which is the class id followed by
		// instance id 0.
		super(node.getCipObject(NotifyClass.IOI));
	}

	@Override
	public NotifyInstanceProxy createInstance(int notifyTimeout,
			short packetDeliveryTimeout, short numberOfRetries,
			short notifyConfigurationBitArray) throws IOException {
		// The request body is 10 bytes: the 4-byte notify timeout, then the three 2-byte fields in
		// parameter order; flip makes the body readable from its start.
		ByteBuffer data = ByteBuffer.allocate(4 + 2 + 2 + 2)
				.putInt(notifyTimeout)
				.putShort(packetDeliveryTimeout)
				.putShort(numberOfRetries)
				.putShort(notifyConfigurationBitArray).flip();
		ByteBuffer response = service(CommonServices.SRV_CREATE, data);
		// The reply begins with a 4-byte instance id and a 4-byte unique key, read in that order;
		// a short reply is not turned into InvalidDataException here, unlike subscribe.
		int instanceId = response.getInt();
		int uniqueKey = response.getInt();
		// The instance proxy uses the notify class ID with the new instance id, and it keeps the
		// key so its connection path can carry it.
		return new DefaultNotifyInstanceProxy(getParentNode().getCipInstance(
				ID, instanceId), uniqueKey);
	}

}
