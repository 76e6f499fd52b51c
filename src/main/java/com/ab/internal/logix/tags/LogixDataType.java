/*
 * Base for the Logix data types here. getLogixDescriptor turns a raw Logix type word plus
 * dimensions and offsets into a TagDescriptor whose relative IOI is the name as one symbolic
 * segment. Both top-level symbols and structure members are described through this single mapping.
 */
package com.ab.internal.logix.tags;

import com.ab.cip.EPath;
import com.ab.cip.objlib.datatable.LogixDataTypes;
import com.ab.logix.tags.DataType;
import com.ab.logix.tags.TagDescriptor;
import com.ab.logix.tags.TagNotFoundException;

import java.util.Iterator;
import java.util.Map;

abstract class LogixDataType implements DataType {

	/**
	 * Shared zero-length dimensions for scalars. Because it is empty, the DWORD branch never
	 * writes into it.
	 */
	static final int[] NO_ARRAY = new int[0];

	private static final short ASCII_STRING_82 = (short) 0xfce;

	public abstract String getName();
	
	public abstract int getSize();
	
	public abstract boolean hasMemberDescriptors();
	
	public abstract Iterator memberDescriptors();
	
	public abstract TagDescriptor getMemberDescriptor(String name) throws TagNotFoundException;

	TagDescriptor getLogixDescriptor(
			String name,
			short logixType,
			int[] dimensions,
			int relativeDataOffset,
			int relativeBitOffset,
			Map templates) {
		// The string check and the switch use the masked code, but the structure test reads the
		// unmasked word. A code equal to ASCII_STRING_82 therefore maps to STRING even when
		// STRUCTURE_BIT is set.
		short type = (short) (logixType & LogixDataTypes.TYPE_MASK);
		DataType elementDataType;
		if (type == ASCII_STRING_82) {
			elementDataType = STRING;
		} else
		if ((logixType & LogixDataTypes.STRUCTURE_BIT) != 0) {
			elementDataType = new TemplateDataType(type, templates);
		} else {
			switch (type) {
				case LogixDataTypes.BOOL: elementDataType = BOOL; break;
				case LogixDataTypes.SINT: elementDataType = SINT; break;
				case LogixDataTypes.INT: elementDataType = INT; break;
				case LogixDataTypes.DINT: elementDataType = DINT; break;
				case LogixDataTypes.REAL: elementDataType = REAL; break;
				// A scalar DWORD is read as a DINT. A DWORD array is exposed as BOOLs by
				// multiplying the caller's first dimension in place by 32, so {2} becomes {64};
				// MsgDataDriver later divides by 32 again.
				case LogixDataTypes.DWORD:
					// Включаю поддержку bit-strings DINT-элементной длины:
					if (dimensions.length == 0) {
						elementDataType = DINT;
					} else {
						dimensions[0] *= 32;
						elementDataType = BOOL;
					}
					break;
				// Codes not listed map to UNKNOWN instead of failing.
				default: elementDataType = UNKNOWN; break;
			}
		}
		EPath relativeIoi = EPath.EMPTY.appendExtSymbol(name);
		return TagDescriptor.create(name, elementDataType, dimensions, relativeIoi, relativeDataOffset, relativeBitOffset);
	}
	
}
