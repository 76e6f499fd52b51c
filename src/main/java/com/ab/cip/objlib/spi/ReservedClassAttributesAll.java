/*
 * Decodes a Get Attributes All reply for a class in a fixed order: revision, max instance, number
 * of instances, the count-prefixed optional attribute list, the count-prefixed optional service
 * list, max class attribute id, and max instance attribute id. Every value is 16 bits.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.objlib.ReservedClassAttributes;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class ReservedClassAttributesAll extends ReservedClassAttributeBulk {

    public ReservedClassAttributesAll(DefaultCipClassProxy classProxy)
            throws IOException 
    {
        final ByteBuffer buff = classProxy.getRawAttributesAll();
        // Each flag is set only after its value has been read, so a short reply leaves the later
        // attributes absent. Example: a 6-byte reply yields the first three values, and both lists
        // stay null.
        try {
            revision = buff.getShort();
            hasRevision = true;
            maxInstance = buff.getShort();
            hasMaxInstance = true;
            numberOfInstances = buff.getShort();
            hasNumberOfInstances = true;

            short len = buff.getShort();
            // The array is assigned before its entries are read. If the count says 3 but only one
            // entry arrives, the list stays non-null and its last two entries are zero.
            optionalAttributeList = new short[len];
            for(int i = 0; i < len; i++ ) {
                optionalAttributeList[i] = buff.getShort();
            }
            
            len = buff.getShort();
            optionalServiseList = new short[len];
            for(int i = 0; i < len; i++ ) {
                optionalServiseList[i] = buff.getShort();
            }

            maxClassAttributeId = buff.getShort();
            hasMaxClassAttributeId = true;
            maxInstanceAttributeId = buff.getShort();
            hasMaxInstanceAttributeId = true;

        } catch(BufferUnderflowException e) {
        }
    }
    
    public short[] getSupportedIds() {
        return ReservedClassAttributes.LIST_ALL;
    }
    
    /**
     * Values come only from the all-attributes reply in the constructor, so handleAttribute is
     * never expected here.
     */
    protected void handleAttribute(short attributeId, ByteBuffer value) {
        throw new UnsupportedOperationException();
    }   
    
}
