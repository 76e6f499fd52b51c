/*
 * Client operations on one notify instance: reading its attributes raw or decoded, getting its
 * creation key, deleting it, and managing alert subscriptions. Each operation maps to a single
 * service request.
 */
package com.ab.cip.objlib.notify;

import com.ab.cip.EPath;
import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface NotifyInstanceProxy extends NotifyInstance, ObjectProxy {
	/**
	 * Returns the undecoded Get_Attributes_All reply, which NotifyAttributesAll parses.
	 */
	ByteBuffer getRawAttributesAll() throws IOException;

	NotifyAttributes getAttributesAll() throws IOException;

	/**
	 * The key that the create service returned along with the instance id.
	 */
	int getUniqueKey();

	/**
	 * Sends the common delete service to this instance.
	 */
	void delete() throws IOException;

	/**
	 * @see {@link NotifyInstance#SRV_REFRESH}
	 */
	void refresh() throws IOException;

	/**
	 * @see {@link NotifyInstance#SRV_ACKNOWLEDGE_ALERT}
	 */
	ByteBuffer acknowledgeAlert(short alertType, int alertId,
			ByteBuffer alertParams) throws IOException;

	/**
	 * @see {@link NotifyInstance#SRV_UNSUBSCRIBE_FROM_ALL}
	 */
	void unsubscribeFromAll() throws IOException;

	/**
	 * @see {@link NotifyInstance#SRV_SUBSCRIBE}
	 */
	int subscribe(short alertType, EPath alertPath,
			int alertMsgTypesSelection, ByteBuffer alertParams)
			throws IOException;

	/**
	 * @see {@link NotifyInstance#SRV_UNSUBSCRIBE}
	 */
	void unsubscribe(short alertType, int alertId) throws IOException;
}
