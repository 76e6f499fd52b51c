package com.ab.logix.tags;

import com.ab.cip.EPath;

/**
 * Description of a Tag
 */
public class TagDescriptor
{
	/** Indexes to multi dimension arrays */
	private static final int D1 = 0, D2 = 1, D3 = 2;

	/** default empty dimensions */
	private static final int[] NO_ARRAY = new int[0];

	/** Zero offset  */
	private static final int ZERO_OFFSET = 0;

	/** name of tag description */
	private final String name;

	/** Data Type of Tag element */
	private final DataType elementDataType;

	/** array dimensions (no dimension if array empty) */
	private final int[] dimensions;

	/** Tag type cache */
	private final String type;

	/** Size of tag in bytes */
	private final int size;

	/** IOI relative to origin of tag */
	private final EPath relativeIoi;

	/** Byte offset relative to origin */
	private final int relativeDataOffset;

	/** Bit offset relative within byte */
	private final int relativeBitOffset;

	/** Constructor */
	private TagDescriptor(String name, DataType edt, int[] dimensions, String type, int size, EPath relativeIoi, int relativeDataOffset, int relativeBitOffset) {
		// The dimensions array is stored as passed and not copied; getDimensions hands out this
		// same array.
		this.name = name;
		this.elementDataType = edt;
		this.dimensions = dimensions;
		this.type = type;
		this.size = size;
		this.relativeIoi = relativeIoi;
		this.relativeDataOffset = relativeDataOffset;
		this.relativeBitOffset = relativeBitOffset;
	}

	/**
	 * Creates a new descriptor
	 * 
	 * @param name Name of descriptor
	 * @param edt Data Type of Tag element
	 * @param dimensions array dimensions (at most 3)
	 * @param relativeIoi IOI relative to top descriptor
	 * @param relativeDataOffset Byte offset relative to top descriptor
	 * @param relativeBitOffset Bit offset within byte
	 * @return descriptor
	 * @throws IllegalArgumentException if dimensions > 3
	 */
	public static TagDescriptor create(String name, DataType edt, int[] dimensions, EPath relativeIoi, int relativeDataOffset, int relativeBitOffset) {
		// Size is the element size times every dimension: a 4-byte element with dimensions {3,5}
		// gives 4 * 3 * 5 = 60 bytes.
		int dataSize = edt.getSize();
		int size;
		String typeName;
		// The dimension count picks the type name suffix: {10} gives name[10] and {2,3} gives
		// name[2,3]. More than three dimensions is rejected.
		switch (dimensions.length) {
			case 0:
				size = dataSize;
				typeName = edt.getName();
				break;
			// For BOOL the element size is not used and each element counts as one bit: 64
			// elements give 64 / 8 = 8 bytes.
			case 1:
				typeName = new StringBuffer(String.valueOf(edt.getName())).append(getBrackets(dimensions[D1])).toString();
				// special case for bit arrays
				if (edt.equals(DataType.BOOL))
					size = dimensions[D1] / 8;
				else
					size = dataSize * dimensions[D1];
				break;
			case 2:
				typeName = new StringBuffer(String.valueOf(edt.getName())).append(getBrackets(dimensions[D1], dimensions[D2])).toString();
				size = dataSize * dimensions[D1] * dimensions[D2];
				break;
			case 3:
				typeName = new StringBuffer(String.valueOf(edt.getName())).append(getBrackets(dimensions[D1], dimensions[D2], dimensions[D3])).toString();
				size = dataSize * dimensions[D1] * dimensions[D2] * dimensions[D3];
				break;
			default:
				throw new IllegalArgumentException("dimensions out of range");
		}
		return new TagDescriptor(name, edt, dimensions, typeName, size, relativeIoi, relativeDataOffset, relativeBitOffset);
	}

	/**
	 * Creates a new non array descriptor
	 * 
	 * @param name Name of descriptor
	 * @param edt Data Type of Tag element
	 * @param relativeIoi IOI relative to top descriptor
	 * @param relativeDataOffset Byte offset relative to top descriptor
	 * @param relativeBitOffset Bit offset within byte
	 * @return descriptor
	 */
	public static TagDescriptor create(String name, DataType edt, EPath relativeIoi, int relativeDataOffset, int relativeBitOffset) {
		// The shared empty array marks a scalar, so the switch takes case 0 and the size is the
		// element size.
		return create(name, edt, NO_ARRAY, relativeIoi, relativeDataOffset, relativeBitOffset);
	}

	/**
	 * Create a descriptor for a 1 demension array member
	 * 
	 * @param arrayDescriptor parent 1 demension descriptor
	 * @param index array member index
	 * @return the new descriptor
	 * @throws IllegalArgumentException if parent has not 1 dimension
	 */
	public static TagDescriptor createArrayMember(TagDescriptor arrayDescriptor, int index) {
		int[] dimensions = arrayDescriptor.getDimensions();
		if (dimensions.length != 1)
			throw new IllegalArgumentException("array has not 1 dimension");
		String memberName = new StringBuffer(String.valueOf(arrayDescriptor.getName())).append(getBrackets(index)).toString();
		DataType edt = arrayDescriptor.getElementDataType();
		// The member IOI starts from EPath.EMPTY, so it is relative to the array and holds one
		// logical segment for the index.
		EPath ioi = EPath.EMPTY.appendLogical(EPath.MEMBER_ID, index);
		// The byte offset is from the array start: index 5 of 4-byte elements starts at 5 * 4 =
		// 20.
		int dataOffset = index * edt.getSize();
		// A member is a scalar whose type name and size are those of the element, with bit offset
		// zero.
		return new TagDescriptor(memberName, edt, NO_ARRAY, edt.getName(), edt.getSize(), ioi, dataOffset, ZERO_OFFSET);
	}

	/**
	 * Create a descriptor for a bool array member
	 * 
	 * @param arrayDescriptor parent bool array descriptor
	 * @param index array member index
	 * @return the new descriptor
	 * @throws IllegalArgumentException if parent has not 1 dimension
	 */
	public static TagDescriptor createBoolArrayMember(TagDescriptor arrayDescriptor, int index) {
		int[] dimensions = arrayDescriptor.getDimensions();
		if (dimensions.length != 1)
			throw new IllegalArgumentException("array has not 1 dimension");
		DataType edt = arrayDescriptor.getElementDataType();
		String memberName = new StringBuffer(String.valueOf(arrayDescriptor.getName())).append(getBrackets(index)).toString();
		// bits are addressed through the 32 bit word that holds them
		EPath ioi = EPath.EMPTY.appendLogical(EPath.MEMBER_ID, index / 32);
		// The IOI, byte and bit come from the same bit index. Index 45 gives IOI word 45 / 32 = 1,
		// byte 45 / 8 = 5 and bit 45 % 8 = 5. The byte offset counts from the array start, not
		// from the word.
		return new TagDescriptor(memberName, edt, NO_ARRAY, edt.getName(), edt.getSize(), ioi, index / 8, (index % 8));
	}

	/**
	 * Create a descriptor for a 2 demension array member
	 * 
	 * @param arrayDescriptor parent 2 demension descriptor
	 * @param index1 first array member index
	 * @param index2 second array member index
	 * @return the new descriptor
	 * @throws IllegalArgumentException if parent has not 2 dimensions
	 */
	public static TagDescriptor createArrayMember(TagDescriptor arrayDescriptor, int index1, int index2) {
		int[] dimensions = arrayDescriptor.getDimensions();
		if (dimensions.length != 2)
			throw new IllegalArgumentException("array has not 2 dimensions");
		String memberName = new StringBuffer(String.valueOf(arrayDescriptor.getName())).append(getBrackets(index1, index2)).toString();
		DataType edt = arrayDescriptor.getElementDataType();
		EPath ioi = EPath.EMPTY.appendLogical(EPath.MEMBER_ID, index1).appendLogical(EPath.MEMBER_ID, index2);
		// Row-major order: with dimensions {3,4} and 2-byte elements, [2,1] is at (2 * 4 + 1) * 2
		// = 18. The first dimension does not enter the offset.
		int dataOffset = ((index1 * dimensions[D2]) + index2) * edt.getSize();
		return new TagDescriptor(memberName, edt, NO_ARRAY, edt.getName(), edt.getSize(), ioi, dataOffset, ZERO_OFFSET);
	}

	/**
	 * Create a descriptor for a 3 demension array member
	 * 
	 * @param arrayDescriptor parent 3 demension descriptor
	 * @param index1 first array member index
	 * @param index2 second array member index
	 * @param index3 third array member index
	 * @return the new descriptor
	 * @throws IllegalArgumentException if parent has not 3 dimensions
	 */
	public static TagDescriptor createArrayMember(TagDescriptor arrayDescriptor, int index1, int index2, int index3) {
		int[] dimensions = arrayDescriptor.getDimensions();
		if (dimensions.length != 3)
			throw new IllegalArgumentException("array has not 3 dimensions");
		String memberName = new StringBuffer(String.valueOf(arrayDescriptor.getName())).append(getBrackets(index1, index2, index3)).toString();
		DataType edt = arrayDescriptor.getElementDataType();
		EPath ioi = EPath.EMPTY.appendLogical(EPath.MEMBER_ID, index1).appendLogical(EPath.MEMBER_ID, index2).appendLogical(EPath.MEMBER_ID, index3);
		// Row-major order: with dimensions {2,3,4}, [1,2,3] is element (1 * 3 + 2) * 4 + 3 = 23,
		// which is then multiplied by the element size.
		int dataOffset = (((index1 * dimensions[D2]) + index2) * dimensions[D3] + index3) * edt.getSize();
		return new TagDescriptor(memberName, edt, NO_ARRAY, edt.getName(), edt.getSize(), ioi, dataOffset, ZERO_OFFSET);
	}

	/**
	 * @return name of tag description
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return data Type of Tag element
	 */
	public DataType getElementDataType() {
		return elementDataType;
	}

	/**
	 * @return array dimension (this is not the size)
	 */
	public int[] getDimensions() {
		// This is the internal array itself, so a change made by a caller is seen by this
		// descriptor.
		return dimensions;
	}

	/**
	 * @return size of tag in bytes
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @return the type of tag
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the relativeIoi
	 */
	public EPath getRelativeIoi() {
		return relativeIoi;
	}

	/**
	 * @return the relativeDataOffset
	 */
	public int getRelativeDataOffset() {
		return relativeDataOffset;
	}

	/**
	 * @return the relativeBitOffset
	 */
	public int getRelativeBitOffset() {
		return relativeBitOffset;
	}

	/**
	 * @param index1 Index to build string
	 * @return string like [i1]
	 */
	private static String getBrackets(int index1) {
		return new StringBuffer().append('[').append(index1).append(']').toString();
	}

	/**
	 * @param index1 first Index to build string
	 * @param index2 second Index to build string
	 * @return string like [i1,i2]
	 */
	private static String getBrackets(int index1, int index2) {
		return new StringBuffer().append('[').append(index1).append(',').append(index2).append(']').toString();
	}

	/**
	 * @param index1 first Index to build string
	 * @param index2 second Index to build string
	 * @param index3 third Index to build string
	 * @return string like [i1,i2,i3]
	 */
	private static String getBrackets(int index1, int index2, int index3) {
		return new StringBuffer().append('[').append(index1).append(',').append(index2).append(',').append(index3).append(']').toString();
	}

}
