/*
 * Describes an atomic tag type by a fixed name and size alone. It reports no members and hands out
 * an empty member iterator. Every member lookup becomes a TagNotFoundException carrying the name
 * that was asked for.
 */
package com.ab.logix.tags;

import java.util.Collections;
import java.util.Iterator;

/**
 * An atomic data type: a name and a size, and no members.
 */
class SimpleDataType implements DataType {

	private final String name;

	private final int size;

	SimpleDataType(String name, int size) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public boolean hasMemberDescriptors() {
		return false;
	}

	public Iterator memberDescriptors() {
		return Collections.EMPTY_LIST.iterator();
	}

	public TagDescriptor getMemberDescriptor(String name) throws TagNotFoundException {
		throw new TagNotFoundException(name);
	}
}
