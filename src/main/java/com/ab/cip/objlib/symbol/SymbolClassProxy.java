/*
 * Class-level operations on the symbol class: list instance ids, iterate instances, bulk-read
 * attributes, or fetch one instance by id.
 */
package com.ab.cip.objlib.symbol;

import com.ab.cip.objlib.LogixClassProxy;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public interface SymbolClassProxy extends SymbolClass, LogixClassProxy {
	int[] getInstanceIdList() throws IOException;
	Iterator getInstanceList() throws IOException;
	/**
	 * Map keys are Integer instance ids and values are SymbolAttributes.
	 */
	Map getInstanceAttributeList() throws IOException;
	SymbolInstanceProxy getInstance(int instanceId) throws IOException;
}
