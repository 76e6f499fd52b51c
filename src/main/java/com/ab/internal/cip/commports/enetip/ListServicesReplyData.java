package com.ab.internal.cip.commports.enetip;

import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

/**
 * List Services Reply packets contain <code>ListServicesReplyData</code>
 * instances.
 */
class ListServicesReplyData {	
	final short protocol;
	
	final short capabilityFlags;
	
	final String serviceName;
	
	private static final short CPF_LIST_SERVICES_TYPE_ID = (short) 0x0100;

	public static ByteBuffer getData(	short protocol,
										short capabilityFlags,
										String serviceName) {
		// Fixed 26 bytes: a 6-byte header, then protocol, flags and a 16-byte service name field.
		byte[] name = serviceName.getBytes();
		return ByteBuffer.allocate(6+
										2+
										2+
										16).
						putShort((short) 1). // item count
						putShort(CPF_LIST_SERVICES_TYPE_ID).
						putShort((short) (2+2+16)).
						putShort(protocol).
						putShort(capabilityFlags).
						put(name, 0, Math.min(name.length, 16)). // a longer name is cut to the field
						position(6+2+2+16). // the name field is padded to 16 bytes
						flip();
	}
	
	public ListServicesReplyData(EncapsPacket packet)
			throws EncapsException {
		ByteBuffer src = packet.getData();

		try {
			src.getShort(); // item count
			src.getShort(); // item id
			src.getShort(); // item length
			
			protocol = src.getShort();
			capabilityFlags = src.getShort();
			
			// Exactly 16 bytes are read, so any padding in the field stays part of serviceName.
			byte[] serviceNameBytes = new byte[16];
			
			src.get(serviceNameBytes);
			
			serviceName = new String(serviceNameBytes);
		} catch (BufferUnderflowException bue) {
			throw new EncapsException(packet, EncapsHeader.ST_INVALID_DATA);
		}
	}
}
