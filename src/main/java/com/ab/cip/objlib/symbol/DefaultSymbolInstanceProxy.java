/*
 * Symbol instance proxy built around a generic object proxy, which turns its raw full-attribute
 * data into a SymbolAttributes snapshot.
 */
package com.ab.cip.objlib.symbol;

import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;

import java.io.IOException;

class DefaultSymbolInstanceProxy	extends DefaultCipObjectProxy
							  		implements SymbolInstanceProxy {	
	DefaultSymbolInstanceProxy(ObjectProxy generic) { super(generic); };
	
	/**
	 * Builds a new snapshot on every call by calling getRawAttributesAll again; nothing is cached.
	 */
	public SymbolAttributes getAttributesAll() throws IOException {
		return new SymbolAttributesAll(this);
	}
	
}
