/*
 * Builds a data type whose members are a controller's tags, either controller-scoped or, when an
 * EPath is given, program-scoped. Each constructor reads all symbol instances and all UDT
 * templates over the NodeProxy into two maps. Member descriptors are then built on demand from the
 * symbol map. The template map is passed along so that structure-typed symbols can resolve their
 * layout. Both maps are filled only during construction, so the type reflects the tags as they
 * were when it was built.
 */
package com.ab.internal.logix.tags;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.datatable.LogixDataTypes;
import com.ab.cip.objlib.symbol.DefaultSymbolClassProxy;
import com.ab.cip.objlib.symbol.SymbolAttributes;
import com.ab.cip.objlib.symbol.SymbolClassProxy;
import com.ab.cip.objlib.udt.DefaultUdtClassProxy;
import com.ab.cip.objlib.udt.UdtAttributes;
import com.ab.cip.objlib.udt.UdtClassProxy;
import com.ab.cip.objlib.udt.UdtDescriptor;
import com.ab.cip.objlib.udt.UdtInstanceProxy;
import com.ab.logix.tags.TagDescriptor;
import com.ab.logix.tags.TagNotFoundException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DtDataType extends LogixDataType {

	private static final String NAME = "@DATATABLE";
	
	/**
	 * Symbol attributes keyed by symbol name. Because this is a HashMap, the order of
	 * memberDescriptors and of the getSize summation is unspecified, and a repeated name keeps
	 * only the last symbol read.
	 */
	private final Map symbols = new HashMap();
	/**
	 * UdtDescriptor per template instance id, boxed as Integer. TemplateDataType looks it up by
	 * the masked type code of a structure symbol.
	 */
	private final Map templates = new HashMap();

	public DtDataType(NodeProxy logix) throws IOException {
		loadSymbols(logix, null);
		loadTemplates(logix);
	}

	/**
	 * Same as the controller-scoped constructor, except that symbols are read under programIoi.
	 * Templates are still read from the controller.
	 */
	public DtDataType(NodeProxy logix, EPath programIoi) throws IOException {
		loadSymbols(logix, programIoi);
		loadTemplates(logix);
	}
	
	/**
	 * Issues one read per template instance. An IOException from any of them aborts construction.
	 */
	private void loadTemplates(NodeProxy logix) throws IOException {
		templates.clear();
		UdtClassProxy uc = new DefaultUdtClassProxy(logix);
		int[] instances = uc.getInstanceIdList();
		for (int i = 0; i < instances.length; i++) {
			UdtInstanceProxy ui = uc.getInstance(instances[i]);
			UdtAttributes ua = ui.getAttributesAll();
			UdtDescriptor ud = ui.read(ua);
			templates.put(new Integer(instances[i]), ud);
		}
	}

	private void loadSymbols(NodeProxy logix, EPath programIoi) throws IOException {
		symbols.clear();
		// A null programIoi selects the controller-scoped symbol proxy.
		SymbolClassProxy sc = (programIoi == null
				? new DefaultSymbolClassProxy(logix)
				: new DefaultSymbolClassProxy(logix, programIoi));
		Map sal = sc.getInstanceAttributeList();
		Iterator i = sal.values().iterator();
		while (i.hasNext()) {
			SymbolAttributes sa = (SymbolAttributes) i.next();
			// Symbols with bit 0x1000 set in the type are skipped
			if ((sa.getType() & LogixDataTypes.OBJECT_BIT) != 0) {
				continue;
			}
			symbols.put(sa.getName(), sa);
		}
	}
	
	public String getName() {
		return NAME;
	}
	
	/**
	 * Sums each symbol's element size multiplied by every nonzero array dimension. For example,
	 * element size 4 with dimensions {10,3,0} gives 4*3*10 = 120, while a scalar with {0,0,0}
	 * counts 4 once. Symbols with a negative element size add nothing. An IOException is rethrown
	 * unchecked because this method declares none.
	 */
	public int getSize() {
		int size = 0;
		Iterator i = symbols.values().iterator();
		while (i.hasNext()) {
			SymbolAttributes sa = (SymbolAttributes) i.next();
			try {
				int tagSize = sa.getElementSize();
				if (tagSize < 0) {
					continue;
				}
				int[] dims = sa.getArrayDimensions();
				if (dims[2] != 0) {
					tagSize *= dims[2];
				}
				if (dims[1] != 0) {
					tagSize *= dims[1];
				}
				if (dims[0] != 0) {
					tagSize *= dims[0];
				}
				size += tagSize;
			} catch (IOException e) {
				throw new IllegalStateException(e.getMessage());
			}
		}
		return size;
	}

	public boolean hasMemberDescriptors() {
		return true;
	}

	public Iterator memberDescriptors() {
		return new MemberDescriptors();
	}

	public TagDescriptor getMemberDescriptor(String name) throws TagNotFoundException {
		SymbolAttributes sa = (SymbolAttributes) symbols.get(name);
		if (sa == null) {
			throw new TagNotFoundException(name);
		}
		return getSymbolDescriptor(sa);
	}
	
	/**
	 * Trims trailing zero dimensions: {5,0,0} becomes {5}, {5,2,0} becomes {5,2}, and any array
	 * whose first entry is 0 becomes NO_ARRAY regardless of the others. Offsets are 0 because
	 * top-level symbols are addressed only by name.
	 */
	private TagDescriptor getSymbolDescriptor(SymbolAttributes sa) {
		try {
			int[] arrayDims = sa.getArrayDimensions();
			int[] dimensions;
			if (arrayDims[0] == 0) {
				dimensions = NO_ARRAY;
			} else if (arrayDims[1] == 0) {
				dimensions = new int[] { arrayDims[0] };
			} else if (arrayDims[2] == 0) {
				dimensions = new int[] { arrayDims[0], arrayDims[1] };
			} else {
				dimensions = arrayDims;
			}
			return getLogixDescriptor(sa.getName(), sa.getType(), dimensions, 0, 0, templates);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
	
	/**
	 * Converts each symbol to a descriptor only as it is reached. remove is refused so the symbol
	 * map cannot be changed through the iterator.
	 */
	private class MemberDescriptors implements Iterator {

		private final Iterator i;

		MemberDescriptors() {
			i = symbols.values().iterator();
		}
		
		public boolean hasNext() {
			return i.hasNext();
		}

		public Object next() {
			return getSymbolDescriptor((SymbolAttributes) i.next());
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

}
