/*
 * Decodes the Get_Attributes_All reply of a notify instance once, in the constructor, into final
 * fields that the getters return unchanged.
 */
package com.ab.cip.objlib.notify;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class NotifyAttributesAll implements NotifyAttributes {
	private final int notifyTimeout;
	private final short packetDeliveryTimeout;
	private final short numberOfRetries;
	private final short notifyConfigurationBitArray;
	private final String bufferFileName;

	/**
	 * Layout: a 4-byte timeout, three 2-byte fields, a 2-byte name length and that many name
	 * bytes; a length of 8 makes a 20-byte reply.
	 */
	public NotifyAttributesAll(NotifyInstanceProxy instance) throws IOException {
		ByteBuffer buffer = instance.getRawAttributesAll();
		try {
			notifyTimeout = buffer.getInt();
			packetDeliveryTimeout = buffer.getShort();
			numberOfRetries = buffer.getShort();
			notifyConfigurationBitArray = buffer.getShort();
			// The mask reads the length as unsigned, so 0xFFFF becomes 65535 rather than -1, and
			// the check below rejects it unless that many bytes remain.
			int len = buffer.getShort() & 0xFFFF;
			if (len > buffer.remaining())
				throw new InvalidDataException(buffer);
			byte[] rawName = new byte[len];
			buffer.get(rawName);
			// The bytes are decoded with the platform default charset; any bytes after the name
			// are ignored.
			bufferFileName = new String(rawName);
		} catch (BufferUnderflowException e) {
			// A reply too short for the fixed fields or for the length word is reported as invalid
			// data.
			throw new InvalidDataException(buffer);
		}
	}

	@Override
	public short[] getSupportedIds() {
		return LIST_ALL;
	}

	@Override
	public int getNotifyTimeout() {
		return notifyTimeout;
	}

	@Override
	public short getPacketDeliveryTimeout() {
		return packetDeliveryTimeout;
	}

	@Override
	public short getNumberOfRetries() {
		return numberOfRetries;
	}

	@Override
	public short getNotifyConfigurationBitArray() {
		return notifyConfigurationBitArray;
	}

	@Override
	public String getBufferFileName() {
		return bufferFileName;
	}

}
