/*
 * Decodes the Identity attribute block into immutable fields, either from a ByteBuffer or from the
 * raw bytes an instance proxy supplies. Fields are read in a fixed order: vendor, product type,
 * product code, major and minor revision, status, serial number, then a length-prefixed product
 * name. A buffer that ends too early is reported as InvalidDataException.
 */
package com.ab.internal.cip.objlib.identity;

import com.ab.cip.InvalidDataException;
import com.ab.cip.objlib.identity.DefaultIdentityInstanceProxy;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class IdentityAttributesAll implements IdentityAttributes {

	private final short vendor;
	private final short productType;
	private final short productCode;
	private final byte majorRevision;
	private final byte minorRevision;
	private final short status;
	private final int serialNumber;
	private final String productName;

	public IdentityAttributesAll(DefaultIdentityInstanceProxy instance) throws IOException {
		this(instance.getRawAttributesAll());
	}
	
	public IdentityAttributesAll(ByteBuffer rawAttributes) throws IOException {
		try {
			vendor = rawAttributes.getShort();
			productType = rawAttributes.getShort();
			productCode = rawAttributes.getShort();
			majorRevision = rawAttributes.get();
			minorRevision = rawAttributes.get();
			status = rawAttributes.getShort();
			serialNumber = rawAttributes.getInt();
			// The mask keeps the length byte unsigned, 0 to 255, so a byte of 0xC8 gives 200
			// rather than -56 and the array size is never negative.
			short len = (short) (rawAttributes.get() & 0xFF);
			byte[] nameBytes = new byte[len];
			rawAttributes.get(nameBytes);

			// The bytes are decoded with the platform default charset.
			productName = new String(nameBytes);
		}
		catch (BufferUnderflowException e) {
			// This is raised when any read, including the name bytes, runs past the end of the
			// buffer.
			throw new InvalidDataException(rawAttributes);
		}
	}
	
	public short[] getSupportedIds() {
		return LIST_ALL;
	}

	public short getVendor() {
		return vendor;
	}

	public short getProductType() {
		return productType;
	}

	public short getProductCode() {
		return productCode;
	}

	public byte getMajorRevision() {
		return majorRevision;
	}

	public byte getMinorRevision() {
		return minorRevision;
	}

	public short getStatus() {
		return status;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public String getProductName() {
		return productName;
	}

}
