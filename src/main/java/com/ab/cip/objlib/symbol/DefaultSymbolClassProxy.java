/*
 * Gives access to a node's symbol class, either at the node root or under a program path. It turns
 * the generic results of the inherited class services into symbol types: single instances and
 * iterator elements become DefaultSymbolInstanceProxy, and a bulk attribute read becomes a map of
 * SymbolAttributesAll values keyed by instance id.
 */
package com.ab.cip.objlib.symbol;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultLogixClassProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultSymbolClassProxy extends DefaultLogixClassProxy implements SymbolClassProxy {
	/**
	 * The order must match the field order SymbolAttributesAll reads from each instance's data.
	 * Formal type and safety flag are not requested, so that class keeps no value for them.
	 */
	private static short[] LIST_IAL = new short[] { SymbolAttributes.ATTR_TYPE, SymbolAttributes.ATTR_TARGET_ADDRESS, SymbolAttributes.ATTR_NAME, SymbolAttributes.ATTR_ADDRESS, SymbolAttributes.ATTR_SOFTWARE_CONTROL, SymbolAttributes.ATTR_ELEMENT_SIZE, SymbolAttributes.ATTR_ARRAY_DIMENSIONS };

	public DefaultSymbolClassProxy(NodeProxy node) throws IOException {
		super(node.getCipObject(SymbolClass.IOI));
	}

	/**
	 * Appends the symbol class path to the given program path, so the class is addressed under
	 * that program rather than at the node root.
	 */
	public DefaultSymbolClassProxy(NodeProxy node, EPath programIoi)
			throws IOException {
		super(node.getCipObject(programIoi.append(SymbolClass.IOI)));
	}

	public int[] getInstanceIdList() throws IOException {
		return getInstanceIdList(SymbolClass.SRV_GET_INSTANCE_LIST);
	}

	public Iterator getInstanceList() throws IOException {
		final Iterator il = getInstanceList(SymbolClass.SRV_GET_INSTANCE_LIST);
		return new Iterator() {
			public boolean hasNext() { return il.hasNext(); }
			// Each element is wrapped only as it is taken. The underlying iterator must yield
			// ObjectProxy values, or the cast fails here.
			public Object next() {
				return new DefaultSymbolInstanceProxy((ObjectProxy) il.next());
			}
			public void remove() { il.remove(); }
		};
	}
	
	public SymbolInstanceProxy getInstance(int instanceId) throws IOException {
		return new DefaultSymbolInstanceProxy(getGenericInstance(instanceId));
	}


	/**
	 * Each instance the handler sees is decoded into one entry keyed by its id. A repeated id
	 * overwrites the earlier entry, and if no instances are handled the map is empty.
	 */
	public Map getInstanceAttributeList() throws IOException {
		final Map m = new HashMap();
		handleInstanceAttributeList(SymbolClass.SRV_GET_INSTANCE_ATTRIBUTE_LIST, LIST_IAL, new InstanceHandler() {
				public boolean handleInstance(int instanceId, ByteBuffer data) throws IOException {
					SymbolAttributes sa = new SymbolAttributesAll(data);
					m.put(new Integer(instanceId), sa);
					return false;
				}
			});
		return m;
	}

}
