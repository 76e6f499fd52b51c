/*
 * Holds decoded reserved class attributes that subclasses fill in directly. Each scalar has a
 * has-flag, and each list uses null to mark that it is absent. Every getter returns the stored
 * value or throws UnsupportedAttributeException naming the attribute id. Subclasses fill the
 * fields either from an attribute-list reply or from an all-attributes reply, and they report
 * which ids they cover through getSupportedIds.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.ReservedClassAttributes;

import java.io.IOException;

abstract class ReservedClassAttributeBulk extends AbstractAttributeList implements ReservedClassAttributes {
    
    /**
     * Package-private so subclasses in this package can assign the value and its flag directly.
     */
    short revision;
    boolean hasRevision = false;

    int maxInstance;
    boolean hasMaxInstance = false;
    
    int numberOfInstances;
    boolean hasNumberOfInstances = false;

    /**
     * Null means the list was not received; an empty array means it was received with a count of
     * zero.
     */
    short[] optionalAttributeList = null;
    short[] optionalServiseList = null;

    short maxClassAttributeId;
    boolean hasMaxClassAttributeId = false;

    short maxInstanceAttributeId;
    boolean hasMaxInstanceAttributeId = false;
    public short getRevision() throws IOException {
        if(hasRevision) {
            return revision;
        } else {
            throw new UnsupportedAttributeException(ATTR_REVISION);
        }
    }
    public int getMaxInstance() throws IOException {
        if(hasMaxInstance) {
            return maxInstance;
        } else {
            throw new UnsupportedAttributeException(ATTR_MAX_INSTANCE);
        }
    }

    public int getNumberOfInstances() throws IOException {
        if(hasNumberOfInstances) {
            return numberOfInstances;
        } else {
            throw new UnsupportedAttributeException(ATTR_NUMBER_OF_INSTANCES);
        }
    }

    public short[] getOptionalAttributeList() throws IOException {
        if(optionalAttributeList != null) {
            // Returns the stored array itself, so changes a caller makes show up in later calls.
            return optionalAttributeList;
        } else {
            throw new UnsupportedAttributeException(ATTR_OPTIONAL_ATTRIBUTE_LIST);
        }
    }

    public short[] getOptionalServiceList() throws IOException {
        if(optionalServiseList != null) {
            return optionalServiseList;
        } else {
            throw new UnsupportedAttributeException(ATTR_OPTIONAL_SERVICE_LIST);
        }

    }

    public short getMaxClassAttributeId() throws IOException {
        if(hasMaxClassAttributeId) {
            return maxClassAttributeId;
        } else{
            throw new UnsupportedAttributeException(ATTR_MAX_CLASS_ATTRIBUTE_ID);
        }
    }

    public short getMaxInstanceAttributeId() throws IOException {
        if(hasMaxInstanceAttributeId ) {
            return maxInstanceAttributeId;
        } else
        {
            throw new UnsupportedAttributeException(ATTR_MAX_INSTANCE_ATTRIBUTE_ID);            
        }
    }
    
    /**
     * Reports the attribute ids this holder was built to cover, which may include ids the device
     * did not answer.
     */
    public abstract short[] getSupportedIds();
}
