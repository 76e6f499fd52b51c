/*
 * Builds an in-memory tag tree for the parser and result-set tests. TestTable is a DataDriver over
 * one window (offset, size) of a byte array, and getMemberDriver narrows that window by each
 * member descriptor's relative offset and size. As a result, every member tag reads and writes its
 * own bytes of the same array. table() lays out the types with Struct, creates the root tag over a
 * zeroed array sized to the whole type, and then fills in the values through the member tags.
 */
package com.ab.internal.logix.jdbc.parser;

import com.ab.cip.EPath;
import com.ab.io.ByteBuffer;
import com.ab.logix.tags.DataDriver;
import com.ab.logix.tags.DataType;
import com.ab.logix.tags.Tag;
import com.ab.logix.tags.TagDescriptor;
import com.ab.logix.tags.TagNotFoundException;
import com.ab.logix.tags.Tags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A table GDT made by Tags.create over data held in memory: A DINT 5, R REAL 2.5, B BOOL true and
 * the structure S with X DINT 7 and Y INT -3.
 */
public class TestTable implements DataDriver {

	/**
	 * The root driver and every member driver share this array; offset and size bound this
	 * driver's part of it.
	 */
	private byte[] data;
	private int offset, size;

	private TestTable(byte[] data, int offset, int size) {
		this.data = data;
		this.offset = offset;
		this.size = size;
	}

	public ByteBuffer readData() {
		return ByteBuffer.wrap(data, offset, size);
	}

	public void writeData(ByteBuffer buffer) {
		buffer.get(data, offset, buffer.remaining());
	}

	public DataDriver getMemberDriver(TagDescriptor descriptor) {
		// Offsets compose: a member of S gets S's offset in the root plus its own offset within S.
		return new TestTable(data, offset + descriptor.getRelativeDataOffset(), descriptor.getSize());
	}

	public static Tag table() throws Exception {
		Struct s = new Struct("S_T").add("X", DataType.DINT).add("Y", DataType.INT);
		Struct gdt = new Struct("GDT").add("A", DataType.DINT).add("R", DataType.REAL)
				.add("B", DataType.BOOL).add("S", s);
		// The root descriptor has offset 0, and its driver spans gdt.getSize() bytes, so it covers
		// the whole array.
		Tag table = Tags.create(TagDescriptor.create("GDT", gdt, EPath.EMPTY, 0, 0),
				new TestTable(new byte[gdt.getSize()], 0, gdt.getSize()));
		table.getMember("A").writeInt(5);
		table.getMember("R").writeFloat(2.5f);
		table.getMember("B").writeBoolean(true);
		table.getMember("S").getMember("X").writeInt(7);
		table.getMember("S").getMember("Y").writeShort((short) -3);
		return table;
	}

	/** A structure type whose members lie one after another. */
	static class Struct implements DataType {
		private String name;
		private List members = new ArrayList();
		private int size;

		Struct(String name) {
			this.name = name;
		}

		Struct add(String member, DataType type) {
			// Each member's relative offset is the running size before it, so members are packed
			// back to back with no padding. Its path is the member name as an extended symbol.
			members.add(TagDescriptor.create(member, type, EPath.EMPTY.appendExtSymbol(member), size, 0));
			size += type.getSize();
			return this;
		}

		public String getName() {
			return name;
		}

		public int getSize() {
			return size;
		}

		public boolean hasMemberDescriptors() {
			return true;
		}

		public Iterator memberDescriptors() {
			return members.iterator();
		}

		public TagDescriptor getMemberDescriptor(String member) throws TagNotFoundException {
			for (int i = 0; i < members.size(); i++) {
				if (((TagDescriptor) members.get(i)).getName().equals(member))
					return (TagDescriptor) members.get(i);
			}
			// Lookup is a linear scan by exact name; an unknown name throws instead of returning
			// null.
			throw new TagNotFoundException(member);
		}
	}
}
