/*
 * Presents an Identity instance proxy as an IdentityAttributes source by fetching one raw
 * attribute per getter call and decoding it. Nothing is cached, so each call asks the proxy again,
 * and reading both revision parts fetches attribute 4 twice. A reply too short for its type
 * becomes an InvalidDataException carrying the buffer.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class IdentityAttributesSingle implements IdentityAttributes {

	private DefaultIdentityInstanceProxy instance;
	
	public IdentityAttributesSingle(DefaultIdentityInstanceProxy instance) {
		this.instance = instance;
	}
	
	/**
	 * Claims all seven IDs without asking the device.
	 */
	public short[] getSupportedIds() {
		return IdentityAttributes.LIST_ALL;
	}

	public short getVendor() throws IOException {
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_VENDOR);
		try {
			return buffer.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(buffer);
		}
	}

	public short getProductType() throws IOException {
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_PRODUCT_TYPE);
		try {
			return buffer.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(buffer);
		}
	}

	public short getProductCode() throws IOException {
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_PRODUCT_CODE);
		try {
			return buffer.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(buffer);
		}
	}

	public byte getMajorRevision() throws IOException {
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_REVISION);
		try {
			return buffer.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(buffer);
		}
	}

	public byte getMinorRevision() throws IOException {
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_REVISION);
		try {
			// Minor revision is the second byte, read by absolute index 1 so the buffer position
			// plays no part; a reply with fewer than two bytes throws IndexOutOfBoundsException,
			// hence that catch.
			return buffer.get(1);
		} catch (IndexOutOfBoundsException e) {
			throw new InvalidDataException(buffer);
		}
	}

	public short getStatus() throws IOException {
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_STATUS);
		try {
			return buffer.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(buffer);
		}
	}

	public int getSerialNumber() throws IOException {
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_SERIAL_NUMBER);
		try {
			return buffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(buffer);
		}
	}

	public String getProductName() throws IOException {
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_PRODUCT_NAME);
		try {
			// First byte is the name length in bytes; for example 3, 'A', 'B', 'C' yields "ABC".
			// If fewer bytes follow than the length claims, the read underflows and
			// InvalidDataException is thrown.
			final byte[] rawName = new byte[buffer.get()];
			buffer.get(rawName);
			// Decodes with the platform default charset, matching getBytes() in the device-side
			// encoder.
			return new String(rawName);
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(buffer);
		}
	}

}
