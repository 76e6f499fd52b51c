package com.ab.internal.logix.tags;

import com.ab.cip.EPath;
import com.ab.logix.tags.DataType;
import com.ab.logix.tags.TagDescriptor;
import com.ab.logix.tags.TagNotFoundException;

import java.util.Iterator;
import java.util.Map;

abstract class LogixDataType implements DataType {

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
		// The low 12 bits hold the base type or the template id. The higher bits are flags.
		short type = (short) (logixType & 0xfff);
		DataType elementDataType;
		// This is tested before the structure flag, so this code yields STRING even when bit 15 is
		// set.
		if (type == ASCII_STRING_82) {
			elementDataType = STRING;
		} else
		if ((logixType & ~0x7fff) != 0) {
			elementDataType = new TemplateDataType(type, templates);
		} else {
			switch (type) {
				case 193: elementDataType = BOOL; break;
				case 194: elementDataType = SINT; break;
				case 195: elementDataType = INT; break;
				case 196: elementDataType = DINT; break;
				case 202: elementDataType = REAL; break;
				case 211:
					// Включаю поддержку bit-strings DINT-элементной длины:
					if (dimensions.length == 0) {
						elementDataType = DINT;
					} else {
						// This changes the caller's array in place: {2} becomes {64} BOOLs. Only
						// the first dimension is scaled.
						dimensions[0] *= 32;
						elementDataType = BOOL;
					}
					break;
				default: elementDataType = UNKNOWN; break;
			}
		}
		// The IOI carries only the member name. The offsets travel separately.
		EPath relativeIoi = EPath.EMPTY.appendExtSymbol(name);
		return TagDescriptor.create(name, elementDataType, dimensions, relativeIoi, relativeDataOffset, relativeBitOffset);
	}
	
}
