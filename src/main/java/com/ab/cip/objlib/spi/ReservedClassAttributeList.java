package com.ab.cip.objlib.spi;

import com.ab.io.ByteBuffer;

import java.io.IOException;

class ReservedClassAttributeList extends ReservedClassAttributeBulk {

    private short[] attributeIds;
    
    /**
     * The caller's array is kept and returned by getSupportedIds as the same instance, so later
     * changes to it show through.
     */
    public ReservedClassAttributeList(DefaultCipClassProxy classProxy, short[] attributeIds)
            throws IOException 
    {
        this.attributeIds = attributeIds;
        processGetAttributeList(classProxy);        
    }
    
    
    public short[] getSupportedIds() {
        return attributeIds;
    }


    protected void handleAttribute(short attributeId,ByteBuffer value)
    {

        // Every value here is read as 16 bits. Ids outside 1 to 7 are ignored and leave no flag
        // set.
        switch(attributeId) {
        case 1:
            revision = (short) value.getShort();
            hasRevision = true;
            break;
        case 2:
            // The value is sign-extended into the int, so 0xFFFF reads as -1.
            maxInstance = (short) value.getShort();
            hasMaxInstance = true;
            break;
        case 3:
            numberOfInstances = (short) value.getShort();
            hasNumberOfInstances = true;
            break;
        case 4:
            // Each list is encoded as a 2-byte entry count followed by that many 2-byte entries.
            short len = (short) value.getShort();
            optionalAttributeList = new short[len];
            for(int j = 0; j < len; j++ ) {
                optionalAttributeList[j] = (short) value.getShort();
            }
            break;
        case 5:
            len = (short) value.getShort();
            optionalServiseList = new short[len];
            for(int j = 0; j < len; j++ ) {
                optionalServiseList[j] = (short) value.getShort();
            }
            break;
        case 6:
            maxClassAttributeId = (short) value.getShort();
            hasMaxClassAttributeId = true;
            break;
        case 7:
            maxInstanceAttributeId = (short) value.getShort();
            hasMaxInstanceAttributeId = true;
            break;
        }
    }

}
