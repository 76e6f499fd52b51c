/*
 * Holds Identity attribute values built in memory rather than decoded from bytes, and exposes them
 * through the same IdentityAttributes getters. The constructor stores the numeric fields as given
 * and rejects a null product name or one longer than 32 characters.
 */
package com.ab.internal.cip.objlib.identity;

import com.ab.cip.objlib.identity.IdentityAttributes;

import java.io.IOException;

public class IdentityAttributesImpl implements IdentityAttributes {

    private static final int MAX_PRODUCT_NAME_LENGTH = 32;

	private final short vendor;
	private final short productType;
	private final short productCode;
	private final byte majorRevision;
	private final byte minorRevision;
	private final int serialNumber;
	private final short status;
	private final String productName;

	public IdentityAttributesImpl(short vendor, short productType, short productCode,
	        byte majorRevision, byte minorRevision, int serialNumber, short status, String productName) throws IOException {
		this.vendor = vendor;
		this.productType = productType;
		this.productCode = productCode;
		this.majorRevision = majorRevision;
		this.minorRevision = minorRevision;
		this.serialNumber = serialNumber;
		this.status = status;
		if (productName == null) throw new NullPointerException("productName is null");
        // Length is counted in Java chars: a 32-character name is accepted, while a 33-character
        // one throws IllegalArgumentException and no instance is created.
        if (productName.length() > MAX_PRODUCT_NAME_LENGTH) {
            throw new IllegalArgumentException("productName is longer " + MAX_PRODUCT_NAME_LENGTH + " characters");            
        }
		this.productName = productName;
	}

	/**
	 * Every attribute id is reported as supported, using the interface's shared LIST_ALL array.
	 */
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
