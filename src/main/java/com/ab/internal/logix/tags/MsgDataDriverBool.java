/*
 * Driver for a single BOOL inside a bool array that the controller stores as 32-bit words. A read
 * fetches the containing word and extracts one bit, and a write changes only that bit through the
 * controller's read-modify-write with OR and AND masks.
 */
package com.ab.internal.logix.tags;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.io.ByteBuffer;
import com.ab.logix.tags.DataDriver;
import com.ab.logix.tags.TagDescriptor;

import java.io.IOException;

public class MsgDataDriverBool extends MsgDataDriver {

	/** Бит-оффсет внутри DINT-а. */
	private final int bitOffset;

	public MsgDataDriverBool(NodeProxy logix, EPath parentPath, TagDescriptor descriptor) {
		super(logix, parentPath, descriptor);
		// Bit position within the containing 32-bit word: data offset 6 with bit offset 3 gives (6
		// % 4) * 8 + 3 = 19.
		this.bitOffset = (descriptor.getRelativeDataOffset() % 4) * Byte.SIZE + descriptor.getRelativeBitOffset();
	}
	
	public ByteBuffer readData() throws IOException {
		ByteBuffer data = super.readData();
		// After super.readData skips the type header, the next int is the containing word. The
		// result is a one-byte buffer holding 0 or 1.
		byte b = (byte) ((data.getInt() >> bitOffset) & 1);
		return ByteBuffer.allocate(1).put(b).rewind();
	}
	
	public void writeData(ByteBuffer data) throws IOException {
		// As in the base class, a zero-element read captures the type if none has been saved yet.
		if (abbreviatedType == null) {
			catchAbbreviatedType(dt.read((short) 0));
		}
		// Меняем только нужный бит через чтение-модификацию-запись по маскам OR/AND.
		boolean on = data.get() != 0;
		int orMask;
		int andMask;
		// Setting ORs in the bit and ANDs with all ones. Clearing ORs nothing and ANDs with all
		// bits but this one; for bit 19 the AND mask is ~0x80000.
		if (on) {
			orMask = 1 << bitOffset;
			andMask = ~0X0;
		} else {
			orMask = 0X0;
			andMask = ~(1 << bitOffset);
		}
		dt.readModifyWrite(orMask, andMask);
	}
	
	/**
	 * A single bit has no members.
	 */
	public DataDriver getMemberDriver(final TagDescriptor memberDescriptor) {
		throw new UnsupportedOperationException();
	}
}
