package com.ab.logix.ae;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * An internal implementation
 * for alert packets.
 *
 */
class AlertMessageImpl implements AlertMessage {
	
	private final short alertMessageInfo;
	private final short alertType;
	private final int alertId;
	private final long timeStamp;
	private final ByteBuffer data;

	/**
	 * Constructs a new instance from a packet stored in a ByteBuffer.
	 * The byte buffer may contain more than one packet and the beginning
	 * of the buffer points to the first alarm packet.
	 * @param alertPacket a ByteBuffer of heterogeneous packets.
	 * @throws InvalidDataException if the buffer does not start with a valid packet
	 */
	public AlertMessageImpl(ByteBuffer alertPacket) throws IOException {
		try {
			
			// The length field counts the bytes after itself. The 16 header bytes that follow are
			// info, type, id and time stamp (2+2+4+8); the rest is data. For example, a length of
			// 24 leaves 8 data bytes.
			int length = alertPacket.getShort() - 16;
			alertMessageInfo = alertPacket.getShort();
			alertType = alertPacket.getShort();
			alertId = alertPacket.getInt();
			timeStamp = alertPacket.getLong();
			
			// parse data
			data = alertPacket.slice().limit(length);
			// Moves past the data so the buffer starts at the next packet.
			alertPacket.position(alertPacket.position() + length);
			
		} catch (BufferUnderflowException e) {
			// Both a truncated header and a length that limit() or position() reject surface as
			// InvalidDataException.
			throw new InvalidDataException(alertPacket);
		} catch (IllegalArgumentException e) {
			throw new InvalidDataException(alertPacket);
		}
	}
	
	/**
	 * Returns a debug string.
	 * @return a debug string.
	 */
	public String toString() {
		return new StringBuffer()
		.append("AlertMessage")
		.append("[")
		.append("info=").append(getInfo())
		.append(",")
		.append("alertType=").append(getAlertType())
		.append(",")
		.append("alertId=").append(getAlertId())
		.append(",")
		.append("timeStamp=").append(getTimeStamp())
		.append(",")
		.append("data=").append(getData())
		.append("]")
		.toString();
	}
	
	public short getInfo() {
		return alertMessageInfo;
	}
	
	public short getAlertType() {
		return alertType;
	}

	public int getAlertId() {
		return alertId;
	}
	
	public long getTimeStamp() {
		return timeStamp;
	}
	
	public ByteBuffer getData() {
		return data;
	}
}
