/*
 * Requests a chosen set of class attributes in one exchange when constructed, and stores each
 * value in the inherited fields. Only ids with a case in handleAttribute are stored; other ids are
 * ignored.
 */
package com.ab.cip.objlib.spi;

import com.ab.io.ByteBuffer;

import java.io.IOException;

class ReservedClassAttributeList extends ReservedClassAttributeBulk {

    private short[] attributeIds;
    
    public ReservedClassAttributeList(DefaultCipClassProxy classProxy, short[] attributeIds)
            throws IOException 
    {
        // The ids are stored before the request so that getSupportedIds returns the requested set,
        // not the set that was answered.
        this.attributeIds = attributeIds;
        processGetAttributeList(classProxy);        
    }
    
    
    public short[] getSupportedIds() {
        return attributeIds;
    }


    protected void handleAttribute(short attributeId,ByteBuffer value)
    {

        // Every value here is read as 16 bits. Max instance and number of instances are
        // sign-extended into int, so 0xFFFF becomes -1. Ids without a case fall through and are
        // dropped.
        switch(attributeId) {
        case ATTR_REVISION:
            revision = value.getShort();
            hasRevision = true;
            break;
        case ATTR_MAX_INSTANCE:
            maxInstance = value.getShort();
            hasMaxInstance = true;
            break;
        case ATTR_NUMBER_OF_INSTANCES:
            numberOfInstances = value.getShort();
            hasNumberOfInstances = true;
            break;
        case ATTR_OPTIONAL_ATTRIBUTE_LIST:
            // A list is sent as a 16-bit count followed by that many 16-bit entries.
            short len = value.getShort();
            optionalAttributeList = new short[len];
            for(int j = 0; j < len; j++ ) {
                optionalAttributeList[j] = value.getShort();
            }
            break;
        case ATTR_OPTIONAL_SERVICE_LIST:
            len = value.getShort();
            optionalServiseList = new short[len];
            for(int j = 0; j < len; j++ ) {
                optionalServiseList[j] = value.getShort();
            }
            break;
        case ATTR_MAX_CLASS_ATTRIBUTE_ID:
            maxClassAttributeId = value.getShort();
            hasMaxClassAttributeId = true;
            break;
        case ATTR_MAX_INSTANCE_ATTRIBUTE_ID:
            maxInstanceAttributeId = value.getShort();
            hasMaxInstanceAttributeId = true;
            break;
        }
    }

}
