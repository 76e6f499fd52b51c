/*
 * Builds and parses the body of a SendRRData packet: interface handle, operation timeout, then a
 * common packet format list of a null address item, an unconnected data item and optional O2T and
 * T2O socket address items. The parser fills o2tSocketAddress and t2oSocketAddress only when the
 * matching items are present.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.net.UnknownHostException;

/**
 * SendRRData packets contain <code>SendRRDataData</code> instances.
 */
class SendRRDataData {	
	final short operationTimeout;

	final SocketAddress o2tSocketAddress, t2oSocketAddress;
	
	private final ByteBuffer unconnData;

	private static final short CPF_NULL_TYPE_ID = (short) 0x0000;

	private static final short CPF_UNCONN_DATA_TYPE_ID = (short) 0x00B2;
	
	private static final short CPF_SOCK_ADDR_O2T_TYPE_ID = (short) 0x8000;
	private static final short CPF_SOCK_ADDR_T2O_TYPE_ID = (short) 0x8001;

	/**
	 * <code>o2tSocketAddress</code> and <code>t2oSocketAddress</code> can
	 * be <code>null</code>.
	 */
	public static ByteBuffer getData(	short operationTimeout,
										ByteBuffer unconnData,
										SocketAddress o2tSocketAddress,
										SocketAddress t2oSocketAddress) {
		// The fixed part is 16 bytes (handle 4, timeout 2, count 2, null item header 4, data item
		// header 4) plus the data. For example, 10 data bytes give 26, and each address item adds
		// 20.
		int length =
			4+
			2+
			2+
			2+
			2+
			2+
			2+
			unconnData.remaining();
		
		// Starts at two for the null address item and the unconnected data item.
		short itemCount = 2;
		
		if (o2tSocketAddress != null) {
			length +=
				2+
				2+
				16;
			
			itemCount++;
		}

		if (t2oSocketAddress != null) {
			length +=
				2+
				2+
				16;
			
			itemCount++;
		}
		
		ByteBuffer data =
			ByteBuffer.allocate(length).
						putInt(0). // interface handle
						putShort(operationTimeout).
						putShort(itemCount).
						putShort(CPF_NULL_TYPE_ID).
						putShort((short) 0). // length
						putShort(CPF_UNCONN_DATA_TYPE_ID).
						putShort((short) unconnData.remaining()).
						put(unconnData);

		if (o2tSocketAddress != null) {
			data.putShort(CPF_SOCK_ADDR_O2T_TYPE_ID).
					putShort((short) 16);

			EncapsPacket.putSocketAddressTo(data, o2tSocketAddress);
		}

		if (t2oSocketAddress != null) {
			data.putShort(CPF_SOCK_ADDR_T2O_TYPE_ID).
					putShort((short) 16);

			EncapsPacket.putSocketAddressTo(data, t2oSocketAddress);
		}
		
		return data.flip();
	}
	
	public SendRRDataData(EncapsPacket packet)
			throws EncapsException, UnknownHostException {
		ByteBuffer src = packet.getData();

		try {
			src.getInt(); // interface handle
			operationTimeout = src.getShort();
			short itemCount = src.getShort();
			// Null address item header, which has no body.
			src.getShort(); // item id
			src.getShort(); // item length
			
			itemCount--;
			
			src.getShort(); // item type id
			short unconnDataLength = src.getShort();
			// The slice is cut to the declared data length; a length that makes limit or position
			// throw IllegalArgumentException is reported as ST_INVALID_DATA below.
			unconnData = src.slice().limit(unconnDataLength);
			// Moves src past the data, because slicing does not advance it and the address items
			// follow.
			src.position(src.position()+unconnDataLength);
			
			itemCount--;

			SocketAddress o2tsa = null, t2osa = null;

			// Any item whose type id is not O2T is read as a T2O address; item lengths are not
			// consulted.
			while (itemCount>0) {
				short itemTypeId = src.getShort();
				src.getShort(); // item length
				
				if (itemTypeId == CPF_SOCK_ADDR_O2T_TYPE_ID)
					o2tsa = EncapsPacket.getSocketAddressFrom(src);
				else
					t2osa = EncapsPacket.getSocketAddressFrom(src);

				itemCount--;
			}
			
			// An item that was absent leaves its field null.
			o2tSocketAddress = o2tsa;
			
			t2oSocketAddress = t2osa;
		} catch (BufferUnderflowException bue) {
			throw new EncapsException(packet, EncapsHeader.ST_INVALID_DATA);
		} catch (IllegalArgumentException iae) {
			throw new EncapsException(packet, EncapsHeader.ST_INVALID_DATA);
		}
	}
	
	public ByteBuffer getUnconnData() {
		return unconnData.rewind();
	}
}
