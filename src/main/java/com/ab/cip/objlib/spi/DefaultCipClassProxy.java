/*
 * Client proxy for a class object that adds three ways to read the reserved class attributes: all
 * of them, a chosen list, or a single one. Each way builds a dedicated reader from this proxy.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.CipClassProxy;
import com.ab.cip.objlib.ReservedClassAttributes;

import java.io.IOException;

public class DefaultCipClassProxy extends DefaultCipObjectProxy
		implements CipClassProxy {
	public DefaultCipClassProxy(ObjectProxy generic) {
		super(generic);
	}

	@Override
	public ReservedClassAttributes getReservedClassAttributesAll() throws IOException {
		return new ReservedClassAttributesAll(this);
	}

	@Override
	public ReservedClassAttributes getReservedClassAttributeList(short[] attributeIds) throws IOException {
		// The requested ids are passed to the reader as given.
		return new ReservedClassAttributeList(this, attributeIds);
	}

	@Override
	public ReservedClassAttributes getReservedClassAttributeSingle() throws IOException {
		return new ReservedClassAttributeSingle(this);
	}

}
