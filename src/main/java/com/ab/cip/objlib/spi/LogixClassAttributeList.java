/*
 * Decodes a Get Attribute List reply for a class whose max instance and number of instances are
 * 32-bit, and which also reports a 32-bit UID. Every other attribute id falls through to the
 * 16-bit decoding in ReservedClassAttributeList.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.LogixClassAttributes;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class LogixClassAttributeList extends ReservedClassAttributeList implements LogixClassAttributes {
    
    /**
     * These fields have no initializers, so values stored while the superclass constructor is
     * still running are kept; an initializer here would run afterwards and reset them.
     */
    private int uid;
    private boolean hasUid;
    
    public LogixClassAttributeList(DefaultLogixClassProxy classProxy, short[] attributeIds) throws IOException {
        super(classProxy,attributeIds);
    }

    protected void handleAttribute(short attributeId, ByteBuffer value) {
        switch(attributeId) {
        case ATTR_MAX_INSTANCE:
            maxInstance = value.getInt();
            hasMaxInstance = true;
            break;
            
        case ATTR_NUMBER_OF_INSTANCES:
            numberOfInstances = value.getInt();
            hasNumberOfInstances = true;
            break;
            
        case ATTR_UID:
            uid = value.getInt();
            hasUid = true;
            break;
        default:
            super.handleAttribute(attributeId,value);
        }
    }

    
    /**
     * Throws when the reply did not include the UID attribute.
     */
    public int getUid() throws UnsupportedAttributeException {
        if(hasUid) {
            return uid;
        } else {
            throw new UnsupportedAttributeException(ATTR_UID);
        }
    }
}
