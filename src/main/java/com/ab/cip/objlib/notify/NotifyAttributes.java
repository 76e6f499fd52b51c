/*
 * Attribute ids of a notify instance, with one typed getter per attribute. LIST_ALL holds the ids
 * in the same order that NotifyAttributesAll decodes the all-attributes reply.
 */
package com.ab.cip.objlib.notify;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

public interface NotifyAttributes extends Attributes {
	short ATTR_NOTIFY_TIMEOUT = 0x01;
	short ATTR_PACKET_DELIVERY_TIMEOUT = 0x02;
	short ATTR_NUMBER_OF_RETRIES = 0x03;
	short ATTR_NOTIFY_CONFIGURATION_BIT_ARRAY = 0x04;
	short ATTR_BUFFER_FILE_NAME = 0x05;

	/**
	 * NotifyAttributesAll returns this array as its supported ids.
	 */
	short[] LIST_ALL = new short[] { ATTR_NOTIFY_TIMEOUT,
			ATTR_PACKET_DELIVERY_TIMEOUT, ATTR_NUMBER_OF_RETRIES,
			ATTR_NOTIFY_CONFIGURATION_BIT_ARRAY, ATTR_BUFFER_FILE_NAME };

	int getNotifyTimeout() throws IOException;

	short getPacketDeliveryTimeout() throws IOException;

	short getNumberOfRetries() throws IOException;

	short getNotifyConfigurationBitArray() throws IOException;

	String getBufferFileName() throws IOException;
}
