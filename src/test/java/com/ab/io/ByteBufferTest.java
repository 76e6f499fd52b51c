/*
 * Unit tests for com.ab.io.ByteBuffer. They cover byte order, how slices, duplicates and read-only
 * views share content and take their order, wrap windows, relative and absolute access, the
 * exception each kind of misuse raises, and equality over the remaining bytes.
 */
package com.ab.io;

import static org.junit.Assert.*;

import org.junit.Test;

public class ByteBufferTest {

	@Test
	public void littleEndianByDefaultAndViewsKeepTheOrder() {
		ByteBuffer b = ByteBuffer.allocate(8);
		b.putShort((short) 0x0102).putInt(0x03040506);
		// The default order is little-endian: 0x0102 is stored low byte first, so byte 0 is 0x02.
		// The int's low byte, 0x06, lands at index 2.
		assertEquals(0x02, b.get(0));
		assertEquals(0x06, b.get(2));
		b.flip().order(ByteOrder.BIG_ENDIAN);
		// Read big-endian, the same bytes 02 01 give 0x0201.
		assertEquals(0x0201, b.getShort(0));
		b.order(ByteOrder.LITTLE_ENDIAN).position(2);
		ByteBuffer slice = b.slice();
		assertEquals(0, slice.position());
		assertEquals(0x03040506, slice.getInt());
		b.order(ByteOrder.BIG_ENDIAN);
		// Views made now take the parent's current big-endian order, so bytes 06 05 04 03 read as
		// 0x06050403. The earlier slice kept little-endian.
		assertEquals(0x06050403, b.slice().getInt());
		assertEquals(0x06050403, b.duplicate().getInt());
		assertEquals(0x06050403, b.asReadOnlyBuffer().getInt());
		b.put(5, (byte) 0);
		// Index 5 of the parent is index 3 of the slice that starts at 2, so the slice sees the
		// parent's write.
		assertEquals(0, slice.get(3));
	}

	@Test
	public void wrapSetsTheWindowAndRelativeReadsMove() {
		byte[] data = {1, 2, 3, 4, 5};
		// The position is the wrap offset and the limit is offset plus length; indexes still count
		// from the start of the array.
		ByteBuffer b = ByteBuffer.wrap(data, 1, 3);
		assertEquals(1, b.position());
		assertEquals(4, b.limit());
		assertEquals(2, b.get());
		assertEquals(0x0403, b.getShort());
		assertFalse(b.hasRemaining());
		// rewind goes back to 0, not to the wrap offset, so bytes 1 and 2 read as 0x0201.
		assertEquals(0x0201, b.rewind().getShort());
		float f = ByteBuffer.allocate(4).putFloat(1.5f).flip().getFloat();
		assertEquals(1.5f, f, 0f);
		assertEquals(-2L, ByteBuffer.allocate(8).putLong(-2L).flip().getLong());
	}

	@Test
	public void failuresThrowTheirOwnExceptions() {
		ByteBuffer b = ByteBuffer.allocate(2);
		try {
			b.putInt(1);
			fail();
		} catch (BufferOverflowException e) {
		}
		try {
			b.getInt();
			fail();
		} catch (BufferUnderflowException e) {
		}
		try {
			// An absolute getShort at 1 needs bytes 1 and 2 of a 2-byte buffer.
			b.getShort(1);
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
		try {
			b.position(3);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			b.limit(-1);
			fail();
		} catch (IllegalArgumentException e) {
		}
		ByteBuffer ro = b.asReadOnlyBuffer();
		try {
			ro.put((byte) 1);
			fail();
		} catch (ReadOnlyBufferException e) {
		}
		try {
			ro.array();
			fail();
		} catch (ReadOnlyBufferException e) {
		}
		try {
			ByteBuffer.allocate(4).put(ByteBuffer.allocate(5));
			fail();
		} catch (BufferOverflowException e) {
		}
	}

	@Test
	public void equalityComparesTheRemainingBytes() {
		ByteBuffer a = ByteBuffer.wrap(new byte[] {9, 1, 2});
		ByteBuffer b = ByteBuffer.wrap(new byte[] {1, 2});
		assertFalse(a.equals(b));
		a.get();
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		// Both buffers have no remaining bytes, so they are equal.
		assertEquals(ByteBuffer.allocate(0), ByteBuffer.wrap(new byte[] {7}, 1, 0));
		b.get();
		assertFalse(a.equals(b));
	}
}
