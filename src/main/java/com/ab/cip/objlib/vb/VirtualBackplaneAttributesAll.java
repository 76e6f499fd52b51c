/*
 * Parses the raw get-attributes-all reply of the Virtual Backplane instance once, in the
 * constructor. Five shorts follow in order: size, slot number, vendor, product type and product
 * code. Then come two revision bytes, 12 bytes in all, and a reply shorter than that throws
 * InvalidDataException. A trailing status short is optional: if it is present, hasStatus is set,
 * and otherwise getStatus throws UnsupportedAttributeException. The vendor, product and revision
 * fields are not returned directly but through the EdsInfo view.
 */
package com.ab.cip.objlib.vb;

import com.ab.cip.InvalidDataException;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * All Virtual Backplane object attribute values collection.
 */
class VirtualBackplaneAttributesAll implements VirtualBackplaneAttributes {

    private final short size;
    private final short slotNumber;
    private final short vendor;
    private final short productType;
    private final short productCode;
    private final byte majorRevision;
    private final byte minorRevision;
    /**
     * This field is not final because it is assigned inside a try that may fail. hasStatus records
     * whether that assignment happened.
     */
    private short status;
    private boolean hasStatus = false;

    /**
     * Read all attributes.
     *
     * @param instance Virtual Backplane object proxy.
     */
    public VirtualBackplaneAttributesAll(VirtualBackplaneInstanceProxy instance)
            throws IOException {
        ByteBuffer buffer = instance.getRawAttributesAll();
        try {
            // The fields are read in wire order. Reordering these lines would shift every value
            // after the change.
            size = buffer.getShort();
            slotNumber = buffer.getShort();
            vendor = buffer.getShort();
            productType = buffer.getShort();
            productCode = buffer.getShort();
            majorRevision = buffer.get();
            minorRevision = buffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
        // This is a separate try, so a missing status does not discard the required fields already
        // read. A reply that ends right after the revision bytes leaves hasStatus false.
        try {
            status = buffer.getShort();
            hasStatus = true;
        } catch (BufferUnderflowException e) {
            // status is optional; leave it unset
        }
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.vb.VirtualBackplaneAttributes#getSize()
     */
    public short getSize() throws IOException {
        return size;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.vb.VirtualBackplaneAttributes#getSlotNumber()
     */
    public short getSlotNumber() throws IOException {
        return slotNumber;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.vb.VirtualBackplaneAttributes#getEdsInfo()
     */
    public IdentityAttributes getEdsInfo() throws IOException {
        // A new view is created on each call. It reads the enclosing object's fields, so every
        // view shows the same values.
        return new EdsInfo();
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.vb.VirtualBackplaneAttributes#getStatus()
     */
    public short getStatus() throws IOException {
        if (hasStatus)
            return status;
        throw new UnsupportedAttributeException(ATTR_STATUS);
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.Attributes#getSupportedIds()
     */
    public short[] getSupportedIds() {
        return VirtualBackplaneAttributes.LIST_ALL;
    }

    /**
     * This is a non-static inner class, so its getters return the parsed fields of the enclosing
     * instance. It supports only the four identity attributes the reply carries.
     */
    private class EdsInfo implements IdentityAttributes {

        EdsInfo() {
            super();
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.identity.IdentityAttributes#getVendor()
         */
        public short getVendor() throws IOException {
            return VirtualBackplaneAttributesAll.this.vendor;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.identity.IdentityAttributes#getProductType()
         */
        public short getProductType() throws IOException {
            return VirtualBackplaneAttributesAll.this.productType;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.identity.IdentityAttributes#getProductCode()
         */
        public short getProductCode() throws IOException {
            return VirtualBackplaneAttributesAll.this.productCode;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.identity.IdentityAttributes#getMajorRevision()
         */
        public byte getMajorRevision() throws IOException {
            return VirtualBackplaneAttributesAll.this.majorRevision;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.identity.IdentityAttributes#getMinorRevision()
         */
        public byte getMinorRevision() throws IOException {
            return VirtualBackplaneAttributesAll.this.minorRevision;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.identity.IdentityAttributes#getStatus()
         */
        public short getStatus() throws IOException {
            // The reply has no identity status, serial number or product name, so these getters
            // always throw.
            throw new UnsupportedAttributeException(IdentityAttributes.ATTR_STATUS);
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.identity.IdentityAttributes#getSerialNumber()
         */
        public int getSerialNumber() throws IOException {
            throw new UnsupportedAttributeException(IdentityAttributes.ATTR_SERIAL_NUMBER);
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.identity.IdentityAttributes#getProductName()
         */
        public String getProductName() throws IOException {
            throw new UnsupportedAttributeException(IdentityAttributes.ATTR_PRODUCT_NAME);
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.Attributes#getSupportedIds()
         */
        public short[] getSupportedIds() {
            return LIST_IDENTITY_ATTRIBUTES_1234;
        }

    }

    /**
     * The revision ID here covers both getMajorRevision and getMinorRevision.
     */
    static short[] LIST_IDENTITY_ATTRIBUTES_1234 = new short[]{
            IdentityAttributes.ATTR_VENDOR,
            IdentityAttributes.ATTR_PRODUCT_TYPE,
            IdentityAttributes.ATTR_PRODUCT_CODE,
            IdentityAttributes.ATTR_REVISION
    };

}
