/*
 * Reads each reserved class attribute on demand, with its own Get Attribute Single request through
 * the class proxy. Nothing is cached, so every getter call is a new request. A reply too short for
 * the expected value raises InvalidDataException carrying the reply buffer. getSupportedIds always
 * claims the full reserved set without asking the device.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.InvalidDataException;
import com.ab.cip.objlib.ReservedClassAttributes;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class ReservedClassAttributeSingle implements ReservedClassAttributes {

    /**
     * The constructor accepts a DefaultCipClassProxy, which therefore must be assignable to this
     * DefaultCipObjectProxy field.
     */
    private final DefaultCipObjectProxy classProxy;

    public ReservedClassAttributeSingle(DefaultCipClassProxy classProxy)
    {
        this.classProxy = classProxy;
    }

    /**
     * Reports LIST_ALL no matter which attributes the device implements; an attribute the device
     * does not support only shows up when its getter's request fails.
     */
    public short[] getSupportedIds() {
        return ReservedClassAttributes.LIST_ALL;
    }
    
    public short getRevision() throws IOException {
        ByteBuffer buff = classProxy.getRawAttributeSingle(ATTR_REVISION);
        try {
            return buff.getShort();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buff);        
        }
    }

    public int getMaxInstance() throws IOException {
        ByteBuffer buff = classProxy.getRawAttributeSingle(ATTR_MAX_INSTANCE);
        try {
            // Only 16 bits are read and sign-extended into the int, so 0x8000 returns -32768.
            return buff.getShort();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buff);        
        }
    }

    public int getNumberOfInstances() throws IOException {
        ByteBuffer buff = classProxy.getRawAttributeSingle(ATTR_NUMBER_OF_INSTANCES);
        try {
            // This count is read as 16 bits and sign-extended, just like max instance.
            return buff.getShort();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buff);        
        }
    }

    public short[] getOptionalAttributeList() throws IOException {
        ByteBuffer buff = classProxy.getRawAttributeSingle(ATTR_OPTIONAL_ATTRIBUTE_LIST);
        try {
            // The reply is a 16-bit count followed by that many 16-bit ids; any bytes after the
            // last entry are ignored.
            short len = buff.getShort();
            short[] ids = new short[len];
            for(int i = 0; i < len; i++) {
                ids[i] = buff.getShort();            
            }
            return ids;
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buff);        
        }
    }

    public short[] getOptionalServiceList() throws IOException {
        ByteBuffer buff = classProxy.getRawAttributeSingle(ATTR_OPTIONAL_SERVICE_LIST);
        try {
            short len = buff.getShort();
            short[] ids = new short[len];
            for(int i = 0; i < len; i++) {
                ids[i] = buff.getShort();            
            }
            return ids;
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buff);        
        }

    }

    public short getMaxClassAttributeId() throws IOException {
        ByteBuffer buff = classProxy.getRawAttributeSingle(ATTR_MAX_CLASS_ATTRIBUTE_ID);
        try {
            return buff.getShort();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buff);        
        }
    }

    public short getMaxInstanceAttributeId() throws IOException {
        ByteBuffer buff = classProxy.getRawAttributeSingle(ATTR_MAX_INSTANCE_ATTRIBUTE_ID);
        try {
            return buff.getShort();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buff);        
        }
    }

}
