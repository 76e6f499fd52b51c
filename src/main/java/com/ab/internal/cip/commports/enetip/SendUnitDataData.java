/*
 * Builds and parses the body of a SendUnitData packet: interface handle, zero timeout, then a
 * two-item common packet format list of a connected address item holding the connection id and a
 * connected data item holding the payload.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

/**
 * SendUnitData packets contain <code>SendUnitDataData</code> instances.
 */
class SendUnitDataData {	
	final int connId;

	private final ByteBuffer connData;
	
	private static final short CPF_CONN_ADDR_TYPE_ID = (short) 0x00A1;

	private static final short CPF_CONN_DATA_TYPE_ID = (short) 0x00B1;

	public static ByteBuffer getData(	int connId,
										ByteBuffer connData) {
		// Twenty fixed bytes plus the payload. For example, 8 payload bytes give a 28-byte buffer.
		return ByteBuffer.allocate(	4+
									2+
									2+
									2+
									2+
									4+
									2+
									2+
									connData.remaining()).
						putInt(0). // interface handle
						putShort((short) 0). // timeout
						putShort((short) 2). // item count
						putShort(CPF_CONN_ADDR_TYPE_ID).
						putShort((short) 4). // length
						putInt(connId).
						putShort(CPF_CONN_DATA_TYPE_ID).
						putShort((short) connData.remaining()).
						put(connData).flip();
	}
	
	public SendUnitDataData(EncapsPacket packet) throws EncapsException {
		ByteBuffer src = packet.getData();

		try {
			src.getInt(); // interface handle
			src.getShort(); // timeout
			// The count is assumed to be two and is not checked.
			src.getShort(); // item count
			src.getShort(); // item id
			src.getShort(); // item length
			
			connId = src.getInt();
			
			src.getShort(); // item type id
			short connDataLength = src.getShort();
			// src is not advanced past the data, since nothing follows it.
			connData = src.slice().limit(connDataLength);
		} catch (BufferUnderflowException bue) {
			throw new EncapsException(packet, EncapsHeader.ST_INVALID_DATA);
		} catch (IllegalArgumentException iae) {
			throw new EncapsException(packet, EncapsHeader.ST_INVALID_DATA);
		}
	}
	
	public ByteBuffer getConnData() {
		// Rewound so each call reads the payload from its start.
		return connData.rewind();
	}
}
