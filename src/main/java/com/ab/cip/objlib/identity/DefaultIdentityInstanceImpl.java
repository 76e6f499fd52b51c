/*
 * Serves the Identity instance's attributes on the device side by encoding each value from an
 * IdentityAttributes source into a new byte buffer per request. The source is kept for the
 * object's lifetime and its getters are called again on every request, so later changes in it show
 * up in later replies.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.CipSystem;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class DefaultIdentityInstanceImpl extends DefaultCipObjectImpl implements IdentityInstanceImpl {

	private final IdentityAttributes attributes;
	
	public DefaultIdentityInstanceImpl(CipSystem parent, IdentityAttributes attributes) {
		super(parent);
		this.attributes = attributes;
	}

	/**
	 * Reports whatever ID list the attribute source gives, which need not match the cases handled
	 * below.
	 */
	protected short[] getAttributesAllSupportedIds() {
		return attributes.getSupportedIds();
	}
	
	/**
	 * Each buffer is rewound so the reader starts at its first byte; an ID with no case here
	 * throws UnsupportedAttributeException.
	 */
	public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
		try {
			switch (attributeId) {
			case IdentityAttributes.ATTR_VENDOR:
				return ByteBuffer.allocate(2).putShort(attributes.getVendor()).rewind();
			case IdentityAttributes.ATTR_PRODUCT_TYPE:
				return ByteBuffer.allocate(2).putShort(attributes.getProductType()).rewind();
			case IdentityAttributes.ATTR_PRODUCT_CODE:
				return ByteBuffer.allocate(2).putShort(attributes.getProductCode()).rewind();
			case IdentityAttributes.ATTR_REVISION:
				// Revision is two single bytes, major first; for example major 2, minor 5 gives
				// bytes 2, 5.
				return ByteBuffer.allocate(2).put(attributes.getMajorRevision()).put(attributes.getMinorRevision()).rewind();
			case IdentityAttributes.ATTR_STATUS:
				return ByteBuffer.allocate(2).putShort(attributes.getStatus()).rewind();
			case IdentityAttributes.ATTR_SERIAL_NUMBER:
				return ByteBuffer.allocate(4).putInt(attributes.getSerialNumber()).rewind();
			case IdentityAttributes.ATTR_PRODUCT_NAME:
				// Encoded as one length byte followed by the name's bytes. For example, "AB" gives
				// 2, 'A', 'B'. The length counts bytes, which a non-ASCII name has more of than chars.
				final byte[] productName = attributes.getProductName().getBytes();
				final int nameLen = productName.length;
				return ByteBuffer.allocate(1 + nameLen).put((byte) nameLen).put(productName).rewind();
			default:
				throw new UnsupportedAttributeException(attributeId);
			}
		} catch (IOException e) {
			throw new UnsupportedAttributeException(attributeId);
		}
	}
	
	public IdentityAttributes getAttributes() {
		return attributes;
	}
}
