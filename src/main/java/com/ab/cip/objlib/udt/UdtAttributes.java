package com.ab.cip.objlib.udt;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

/**
 * UdtAttributes Attribute values collection.
 */
public interface UdtAttributes extends Attributes {

    /**
     * IDs used in attribute requests. LIST_ALL includes all seven.
     */
    short ATTR_HANDLE = 1;
    short ATTR_MEMBER_COUNT = 2;
    short ATTR_STRUCTURE_SIZE_64K = 3;
    short ATTR_OBJECT_SIZE = 4;
    short ATTR_STRUCTURE_SIZE = 5;
    short ATTR_FAMILY_CODE = 6;
    /**
     * Not requested by DefaultUdtClassProxy's attribute list. UdtAttributesAll throws for it.
     */
    short ATTR_MULTIPLY_CODE = 7;

    /**
     * Collection of all attribute IDs.
     */
    short[] LIST_ALL = new short[]{
            ATTR_HANDLE,
            ATTR_MEMBER_COUNT,
            ATTR_STRUCTURE_SIZE_64K,
            ATTR_OBJECT_SIZE,
            ATTR_STRUCTURE_SIZE,
            ATTR_FAMILY_CODE,
            ATTR_MULTIPLY_CODE
    };

    /**
     * @return The handle.
     */
    short getHandle() throws IOException;

    /**
     * @return The number of members.
     */
    short getMemberCount() throws IOException;

    /**
     * @return The 64K structure size attribute.
     */
    short getStructureSize64k() throws IOException;

    /**
     * @return The size of the UDT object in 32-bit words.
     */
    int getObjectSize() throws IOException;

    /**
     * @return The structure size.
     */
    int getStructureSize() throws IOException;

    /**
     * @return The family code.
     */
    short getFamilyCode() throws IOException;

    /**
     * @return The multiply code.
     */
    int getMultiplyCode() throws IOException;

}
