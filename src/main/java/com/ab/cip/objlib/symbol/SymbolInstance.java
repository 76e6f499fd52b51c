/*
 * Marker type for symbol instances; it adds nothing to CipObject.
 */
package com.ab.cip.objlib.symbol;

import com.ab.cip.objlib.CipObject;

public interface SymbolInstance extends CipObject {
}
