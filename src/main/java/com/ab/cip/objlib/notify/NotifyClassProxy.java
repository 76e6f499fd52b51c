/*
 * Client view of the notify class object, with a create service that returns a proxy for the new
 * instance.
 */
package com.ab.cip.objlib.notify;

import com.ab.cip.objlib.LogixClassProxy;

import java.io.IOException;

public interface NotifyClassProxy extends NotifyClass, LogixClassProxy {

	NotifyInstanceProxy createInstance(int notifyTimeout,
			short packetDeliveryTimeout, short numberOfRetries,
			short notifyConfigurationBitArray) throws IOException;

}
