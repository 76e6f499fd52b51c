/*
 * Builds and parses the single-item common packet format body of a List Identity reply: item
 * count, type id and item length, then protocol, a 16-byte socket address and the raw identity
 * bytes.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.net.UnknownHostException;

/**
 * List Identity Reply packets contain <code>ListIdentityReplyData</code>
 * instances.
 */
class ListIdentityReplyData {	
	final short protocol;
	
	final SocketAddress target;
	
	private final ByteBuffer identity;

	private static final short CPF_LIST_IDENTITY_TYPE_ID = (short) 0x000C;

	public static ByteBuffer getData(	short protocol,
										SocketAddress myAddress,
										ByteBuffer identity) {
		// The item length covers protocol, address and identity but not the 6-byte count/id/length
		// header added in allocate. For example, 30 identity bytes give 48, in a 54-byte buffer.
		short itemLength = (short) (2+ // protocol
										16+ // socket address
										identity.remaining());

		ByteBuffer data =
			ByteBuffer.allocate(6+
								itemLength).
						putShort((short) 1). // item count
						putShort(CPF_LIST_IDENTITY_TYPE_ID).
						putShort(itemLength).
						putShort(protocol);

		EncapsPacket.putSocketAddressTo(data, myAddress);
		
		// flip() so the caller reads the payload from its first byte.
		return data.put(identity).flip();
	}
	
	public ListIdentityReplyData(EncapsPacket packet)
			throws EncapsException, UnknownHostException {
		ByteBuffer src = packet.getData();

		try {
			// The item header is skipped unchecked; a type id other than CPF_LIST_IDENTITY_TYPE_ID
			// is not rejected.
			src.getShort(); // item count
			src.getShort(); // item id
			src.getShort(); // item length
			
			protocol = src.getShort();
			
			target = EncapsPacket.getSocketAddressFrom(src);
			
			identity = src.slice();
		} catch (BufferUnderflowException bue) {
			throw new EncapsException(packet, EncapsHeader.ST_INVALID_DATA);
		}
	}
	
	public ByteBuffer getIdentity() {
		// Rewound so each call reads the identity from its start.
		return identity.rewind();
	}
}
