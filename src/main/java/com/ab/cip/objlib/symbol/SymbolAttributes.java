/*
 * Attribute ids 1 to 9 of a symbol instance, with typed getters for each of them.
 */
package com.ab.cip.objlib.symbol;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

public interface SymbolAttributes extends Attributes {
	public static final short ATTR_NAME = 1;
	public static final short ATTR_TYPE = 2;
	public static final short ATTR_TARGET_ADDRESS = 3;
	public static final short ATTR_FORMAL_TYPE = 4;
	public static final short ATTR_ADDRESS = 5;
	public static final short ATTR_SOFTWARE_CONTROL = 6;
	public static final short ATTR_ELEMENT_SIZE = 7;
	public static final short ATTR_ARRAY_DIMENSIONS = 8;
	public static final short ATTR_SAFETY_FLAG = 9;
	/**
	 * Holds all nine ids in id order. The bulk read in DefaultSymbolClassProxy uses its own
	 * shorter list in a different order.
	 */
	public static final short[] LIST_ALL = new short[] {
		ATTR_NAME, ATTR_TYPE, ATTR_TARGET_ADDRESS, ATTR_FORMAL_TYPE, ATTR_ADDRESS, ATTR_SOFTWARE_CONTROL, ATTR_ELEMENT_SIZE, ATTR_ARRAY_DIMENSIONS, ATTR_SAFETY_FLAG };
	String getName() throws IOException;
	short getType() throws IOException;
	/**
	 * Returned as a 32-bit value; getAddress and getSoftwareControl are also 32-bit.
	 */
	int getTargetAddress() throws IOException;
	String getFormalType() throws IOException;
	int getAddress() throws IOException;
	int getSoftwareControl() throws IOException;
	short getElementSize() throws IOException;
	/**
	 * Returns one value per dimension slot.
	 */
	int[] getArrayDimensions() throws IOException;
	boolean getSafetyFlag() throws IOException;
}
