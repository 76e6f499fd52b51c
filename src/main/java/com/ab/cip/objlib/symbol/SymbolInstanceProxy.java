/*
 * Symbol instance proxy, offering the full-attribute data both raw and decoded.
 */
package com.ab.cip.objlib.symbol;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface SymbolInstanceProxy extends SymbolInstance, ObjectProxy {
	/**
	 * Source of the data that SymbolAttributesAll decodes.
	 */
	ByteBuffer getRawAttributesAll() throws IOException;
	SymbolAttributes getAttributesAll() throws IOException;
}
