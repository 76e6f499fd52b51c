package com.ab.cip.objlib.udt;

import com.ab.cip.InvalidDataException;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * All UDT Attribute values collection.
 */
class UdtAttributesAll implements UdtAttributes {

    /**
     * Fields are parsed in wire order: three shorts, two ints, one short. That is 2+2+2+4+4+2 = 16
     * bytes.
     */
    private final short handle;
    private final short memberCount;
    private final short structureSize64k;
    private final int objectSize;
    private final int structureSize;
    private final short familyCode;

    /**
     * Read all UDT attributes.
     *
     * @param instance The UDT instance proxy.
     */
    public UdtAttributesAll(UdtInstanceProxy instance) throws IOException {
        this(instance.getRawAttributesAll());
    }

    /**
     * Construct an attribute collection from raw data.
     *
     * @param buffer The raw data.
     */
    public UdtAttributesAll(ByteBuffer buffer) throws IOException {
        // Consumes 16 bytes from the buffer's current position, and any bytes after them are left
        // unread. Running out of data is reported as InvalidDataException, which carries the
        // buffer.
        try {
            handle = buffer.getShort();
            memberCount = buffer.getShort();
            structureSize64k = buffer.getShort();
            objectSize = buffer.getInt();
            structureSize = buffer.getInt();
            familyCode = buffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.Attributes#getSupportedIds()
     */
    public short[] getSupportedIds() {
        // The six ids parsed; multiply code is left out, as getMultiplyCode always throws here.
        return DefaultUdtClassProxy.LIST_IAL;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtAttributes#getHandle()
     */
    public short getHandle() {
        return handle;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtAttributes#getMemberCount()
     */
    public short getMemberCount() {
        return memberCount;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtAttributes#getStructureSize64k()
     */
    public short getStructureSize64k() {
        return structureSize64k;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtAttributes#getObjectSize()
     */
    public int getObjectSize() {
        return objectSize;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtAttributes#getStructureSize()
     */
    public int getStructureSize() {
        return structureSize;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtAttributes#getFamilyCode()
     */
    public short getFamilyCode() {
        return familyCode;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtAttributes#getMultiplyCode()
     */
    public int getMultiplyCode() throws UnsupportedAttributeException {
        // Multiply code is not among the 16 bytes parsed, so this getter always throws.
        throw new UnsupportedAttributeException(ATTR_MULTIPLY_CODE);
    }
}
