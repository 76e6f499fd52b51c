/*
 * Answers reserved class attribute queries for a class with exactly one instance, using fixed
 * values and sending no request. Revision, max instance and number of instances are each 1, the
 * supported ids are LIST_123, and the other four getters always throw
 * UnsupportedAttributeException.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.ReservedClassAttributes;

import java.io.IOException;

class SingleInstanceClassAttributesImpl implements ReservedClassAttributes {

    public short[] getSupportedIds() 
    {
        return LIST_123;
    }

    public short getRevision()
    {
        return 1;
    }

    public int getMaxInstance()
    {
        return 1;
    }

    public int getNumberOfInstances()
    {
        return 1;
    }

    /**
     * This class never reports the optional lists or the highest attribute ids, so these getters
     * always throw.
     */
    public short[] getOptionalAttributeList() throws UnsupportedAttributeException
    {
        throw new UnsupportedAttributeException(ATTR_OPTIONAL_ATTRIBUTE_LIST);
    }

    public short[] getOptionalServiceList() throws IOException 
    {
        throw new UnsupportedAttributeException(ATTR_OPTIONAL_SERVICE_LIST);
    }

    public short getMaxClassAttributeId() throws IOException 
    {
        throw new UnsupportedAttributeException(ATTR_MAX_CLASS_ATTRIBUTE_ID);
    }

    public short getMaxInstanceAttributeId() throws IOException 
    {
        throw new UnsupportedAttributeException(ATTR_MAX_INSTANCE_ATTRIBUTE_ID);
    }

}
