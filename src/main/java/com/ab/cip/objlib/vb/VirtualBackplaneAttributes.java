/*
 * Attribute IDs 1 to 4 of the Virtual Backplane object and typed getters for them. getEdsInfo
 * presents the vendor, product and revision fields through IdentityAttributes. LIST_ALL holds the
 * four IDs in ascending order.
 */
package com.ab.cip.objlib.vb;

import com.ab.cip.objlib.Attributes;
import com.ab.cip.objlib.identity.IdentityAttributes;

import java.io.IOException;

/**
 * Virtual Backplane object attributes.
 */
public interface VirtualBackplaneAttributes extends Attributes {

    short ATTR_SIZE = 1;
    short ATTR_SLOT_NUMBER = 2;
    short ATTR_EDS_INFO = 3;
    short ATTR_STATUS = 4;

    /**
     * Collection of all attribute IDs.
     */
    short[] LIST_ALL = new short[]{
            ATTR_SIZE,
            ATTR_SLOT_NUMBER,
            ATTR_EDS_INFO,
            ATTR_STATUS
    };

    short getSize() throws IOException;

    short getSlotNumber() throws IOException;

    IdentityAttributes getEdsInfo() throws IOException;

    short getStatus() throws IOException;

}
