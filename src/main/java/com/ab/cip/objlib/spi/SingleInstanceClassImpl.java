/*
 * Server-side class implementation that owns exactly one instance object, at instance id 1.
 * Reserved class attributes come from a SingleInstanceClassAttributesImpl, and
 * getRawAttributeSingle encodes its revision, max instance and number of instances as 2-byte
 * buffers.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.CipSystem;
import com.ab.cip.ObjectImpl;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.CipClassImpl;
import com.ab.cip.objlib.ReservedClassAttributes;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public abstract class SingleInstanceClassImpl extends DefaultCipClassImpl 
		implements CipClassImpl 
{
	
	private final ObjectImpl instance;
	
	private final SingleInstanceClassAttributesImpl attributes;

	public SingleInstanceClassImpl(CipSystem parent, ObjectImpl instance) {
		super(parent);
		// Rejecting null here means getInstanceImpl(1) can never return null.
		if(instance == null) {
			throw new NullPointerException("instance is null");
		}
		this.instance = instance;
		attributes    = new SingleInstanceClassAttributesImpl();
	}

	/**
	 * Any id other than 1, including 0, yields null.
	 */
	protected final ObjectImpl getInstanceImpl(int instanceId) {
		if(instanceId == 1) {
			return instance;
		}else {
			return null;
		}
	}

	public ReservedClassAttributes getReservedClassAttributes() throws IOException {
		return attributes;
	}

	protected short[] getAttributesAllSupportedIds() 
	{
		return attributes.getSupportedIds();
	}



	public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
		switch (attributeId) {
		case ReservedClassAttributes.ATTR_REVISION:
			// rewind moves the position back so the reply is read from its first byte.
			return ByteBuffer.allocate(2).putShort(attributes.getRevision()).rewind();

		case ReservedClassAttributes.ATTR_MAX_INSTANCE:
			// The int value 1 fits in the 16-bit field, so the cast loses nothing.
			return ByteBuffer.allocate(2).putShort((short) attributes.getMaxInstance()).rewind();

		case ReservedClassAttributes.ATTR_NUMBER_OF_INSTANCES:
			return ByteBuffer.allocate(2).putShort((short) attributes.getNumberOfInstances()).rewind();

		// Every other id is unsupported, including the optional-list and highest-attribute-id
		// attributes.
		default:
			throw new UnsupportedAttributeException(attributeId);
		}
	}

}
