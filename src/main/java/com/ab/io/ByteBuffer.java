/*
 * Reads and writes primitive values in a byte array, either at a moving position or at an absolute
 * index. Every access goes through next, which is relative and advances the position, or at, which
 * is absolute and leaves the position alone. Both check the read-only flag and the bounds before
 * returning an index into hb. load and store then assemble or spread the bytes in the current
 * order. Views keep their own offset, position and limit over the same array, so bytes written
 * through one are seen by the others, but moving one view's position never moves another's.
 */
package com.ab.io;

/**
 * A heap byte buffer with a position, a limit and a byte order,
 * little-endian unless told otherwise. Views made by <code>slice</code>,
 * <code>duplicate</code> and <code>asReadOnlyBuffer</code> share the
 * content and keep the order.
 *
 */
public class ByteBuffer {

	private byte[] hb;
	/**
	 * The index in hb where this buffer's index 0 lies. allocate and wrap set it to 0, and only
	 * slice moves it forward.
	 */
	private int offset;
	private int capacity;
	private int limit;
	/**
	 * Kept so that 0 <= position <= limit <= capacity, by position(int), limit(int) and next.
	 */
	private int position;
	private boolean readOnly;
	private boolean bigEndian;

	/**
	 * Stores the values unchecked, so each factory and view method must pass values that already
	 * satisfy the bounds rule.
	 */
	private ByteBuffer(byte[] hb, int offset, int capacity, int position, int limit, boolean readOnly, boolean bigEndian) {
		this.hb = hb;
		this.offset = offset;
		this.capacity = capacity;
		this.position = position;
		this.limit = limit;
		this.readOnly = readOnly;
		this.bigEndian = bigEndian;
	}

	public static ByteBuffer allocate(int capacity) {
		if (capacity < 0)
			throw new IllegalArgumentException("Negative capacity: " + capacity);
		return new ByteBuffer(new byte[capacity], 0, capacity, 0, capacity, false, false);
	}

	public static ByteBuffer wrap(byte[] array) {
		return wrap(array, 0, array.length);
	}

	public static ByteBuffer wrap(byte[] array, int off, int length) {
		if (off < 0 || length < 0 || off + length > array.length)
			throw new IndexOutOfBoundsException();
		// Capacity covers the whole array, while position and limit frame the requested range. For
		// example, wrap(a, 2, 3) on a 10-byte array gives pos 2, lim 5 and cap 10, so clear or
		// rewind can reach bytes outside that range.
		return new ByteBuffer(array, 0, array.length, off, off + length, false, false);
	}

	public final int capacity() {
		return capacity;
	}

	public final int position() {
		return position;
	}

	public final ByteBuffer position(int newPosition) {
		if (newPosition < 0 || newPosition > limit)
			throw new IllegalArgumentException("Bad position: " + newPosition);
		position = newPosition;
		return this;
	}

	public final int limit() {
		return limit;
	}

	public final ByteBuffer limit(int newLimit) {
		if (newLimit < 0 || newLimit > capacity)
			throw new IllegalArgumentException("Bad limit: " + newLimit);
		limit = newLimit;
		// Pulls the position back so it never lies past the new limit. For example, pos 8 with
		// limit(5) leaves pos 5.
		if (position > limit)
			position = limit;
		return this;
	}

	public final ByteBuffer clear() {
		position = 0;
		limit = capacity;
		return this;
	}

	public final ByteBuffer flip() {
		// After 6 bytes have been written, pos is 6; flip makes lim 6 and pos 0, so exactly those
		// 6 bytes can be read.
		limit = position;
		position = 0;
		return this;
	}

	public final ByteBuffer rewind() {
		position = 0;
		return this;
	}

	public final int remaining() {
		return limit - position;
	}

	public final boolean hasRemaining() {
		return position < limit;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public final ByteOrder order() {
		return bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
	}

	public final ByteBuffer order(ByteOrder bo) {
		bigEndian = bo == ByteOrder.BIG_ENDIAN;
		return this;
	}

	public final byte[] array() {
		// A read-only view refuses to expose its array, so its content cannot be changed around
		// the put checks.
		if (readOnly)
			throw new ReadOnlyBufferException();
		return hb;
	}

	public final int arrayOffset() {
		if (readOnly)
			throw new ReadOnlyBufferException();
		return offset;
	}

	public ByteBuffer slice() {
		// Starts the new view at the current position. For example, offset 0, pos 4 and lim 10
		// give a view with offset 4, cap 6, pos 0 and lim 6, and the read-only flag and byte order
		// are carried over.
		return new ByteBuffer(hb, offset + position, remaining(), 0, remaining(), readOnly, bigEndian);
	}

	public ByteBuffer duplicate() {
		return new ByteBuffer(hb, offset, capacity, position, limit, readOnly, bigEndian);
	}

	public ByteBuffer asReadOnlyBuffer() {
		return new ByteBuffer(hb, offset, capacity, position, limit, true, bigEndian);
	}

	/**
	 * Moves the position over n bytes, and returns where they start in hb.
	 */
	private int next(int n, boolean write) {
		if (write && readOnly)
			throw new ReadOnlyBufferException();
		// Both checks run before the position moves, so a failed call leaves the buffer unchanged.
		// A short write throws overflow and a short read throws underflow.
		if (limit - position < n) {
			if (write)
				throw new BufferOverflowException();
			throw new BufferUnderflowException();
		}
		int p = offset + position;
		position += n;
		return p;
	}

	/**
	 * Checks an absolute index for n bytes, and returns where they start in hb.
	 */
	private int at(int index, int n, boolean write) {
		if (write && readOnly)
			throw new ReadOnlyBufferException();
		// Written as n > limit - index so that index + n cannot overflow int. An index past the
		// limit makes the difference negative, so the check fails.
		if (index < 0 || n > limit - index)
			throw new IndexOutOfBoundsException("Index: " + index);
		return offset + index;
	}

	/**
	 * Builds an unsigned value with the most significant byte first. In little-endian order, the
	 * bytes 34 12 are read from p+1 then p, giving 0x1234.
	 */
	private long load(int p, int n) {
		long v = 0;
		for (int i = 0; i < n; i++) {
			int b = hb[p + (bigEndian ? i : n - 1 - i)] & 0xFF;
			v = (v << 8) | b;
		}
		return v;
	}

	/**
	 * Emits the low byte first and places it by order. putInt(0x01020304) stores 04 03 02 01 in
	 * little-endian order and 01 02 03 04 in big-endian order.
	 */
	private void store(int p, int n, long v) {
		for (int i = 0; i < n; i++) {
			hb[p + (bigEndian ? n - 1 - i : i)] = (byte) v;
			v >>= 8;
		}
	}

	public byte get() {
		return hb[next(1, false)];
	}

	public byte get(int index) {
		return hb[at(index, 1, false)];
	}

	public ByteBuffer get(byte[] dst) {
		return get(dst, 0, dst.length);
	}

	public ByteBuffer get(byte[] dst, int off, int length) {
		// The array bounds are checked before next is called, so bad arguments throw without
		// moving the position.
		if (off < 0 || length < 0 || off + length > dst.length)
			throw new IndexOutOfBoundsException();
		System.arraycopy(hb, next(length, false), dst, off, length);
		return this;
	}

	public ByteBuffer put(byte b) {
		hb[next(1, true)] = b;
		return this;
	}

	public ByteBuffer put(int index, byte b) {
		hb[at(index, 1, true)] = b;
		return this;
	}

	public ByteBuffer put(byte[] src) {
		return put(src, 0, src.length);
	}

	public ByteBuffer put(byte[] src, int off, int length) {
		if (off < 0 || length < 0 || off + length > src.length)
			throw new IndexOutOfBoundsException();
		System.arraycopy(src, off, hb, next(length, true), length);
		return this;
	}

	public ByteBuffer put(ByteBuffer src) {
		// Read-only and room are both checked before src.next or next runs, so a failure leaves
		// both positions where they were. On success, both positions advance by n.
		if (src == this)
			throw new IllegalArgumentException("The source buffer is this buffer");
		int n = src.remaining();
		if (readOnly)
			throw new ReadOnlyBufferException();
		if (n > remaining())
			throw new BufferOverflowException();
		System.arraycopy(src.hb, src.next(n, false), hb, next(n, true), n);
		return this;
	}

	public short getShort() {
		// The cast restores the sign that load drops: bytes FF FF give -1, while getChar on the
		// same bytes gives 65535.
		return (short) load(next(2, false), 2);
	}

	public short getShort(int index) {
		return (short) load(at(index, 2, false), 2);
	}

	public ByteBuffer putShort(short value) {
		store(next(2, true), 2, value);
		return this;
	}

	public ByteBuffer putShort(int index, short value) {
		store(at(index, 2, true), 2, value);
		return this;
	}

	public char getChar() {
		return (char) load(next(2, false), 2);
	}

	public char getChar(int index) {
		return (char) load(at(index, 2, false), 2);
	}

	public ByteBuffer putChar(char value) {
		store(next(2, true), 2, value);
		return this;
	}

	public ByteBuffer putChar(int index, char value) {
		store(at(index, 2, true), 2, value);
		return this;
	}

	public int getInt() {
		return (int) load(next(4, false), 4);
	}

	public int getInt(int index) {
		return (int) load(at(index, 4, false), 4);
	}

	public ByteBuffer putInt(int value) {
		store(next(4, true), 4, value);
		return this;
	}

	public ByteBuffer putInt(int index, int value) {
		store(at(index, 4, true), 4, value);
		return this;
	}

	public long getLong() {
		return load(next(8, false), 8);
	}

	public long getLong(int index) {
		return load(at(index, 8, false), 8);
	}

	public ByteBuffer putLong(long value) {
		store(next(8, true), 8, value);
		return this;
	}

	public ByteBuffer putLong(int index, long value) {
		store(at(index, 8, true), 8, value);
		return this;
	}

	public float getFloat() {
		// A float uses the same four bytes and order as an int, reinterpreted bit for bit.
		return Float.intBitsToFloat(getInt());
	}

	public float getFloat(int index) {
		return Float.intBitsToFloat(getInt(index));
	}

	public ByteBuffer putFloat(float value) {
		// Raw bits are stored, so a NaN keeps its exact bit pattern when written and read back.
		return putInt(Float.floatToRawIntBits(value));
	}

	public ByteBuffer putFloat(int index, float value) {
		return putInt(index, Float.floatToRawIntBits(value));
	}

	/**
	 * Two buffers are equal when their remaining bytes are.
	 */
	public boolean equals(Object ob) {
		// Only the bytes from position to limit count. Byte order, the read-only flag and offsets
		// are ignored, so a slice can equal the buffer it came from.
		if (this == ob)
			return true;
		if (!(ob instanceof ByteBuffer))
			return false;
		ByteBuffer that = (ByteBuffer) ob;
		if (remaining() != that.remaining())
			return false;
		for (int i = 0; i < remaining(); i++) {
			if (hb[offset + position + i] != that.hb[that.offset + that.position + i])
				return false;
		}
		return true;
	}

	public int hashCode() {
		int h = 1;
		// Walks backward from limit-1 down to position over the same bytes that equals compares.
		// The hash therefore changes whenever the position, the limit or those bytes change.
		for (int i = limit - 1; i >= position; i--)
			h = 31 * h + hb[offset + i];
		return h;
	}

	public String toString() {
		return getClass().getName() + "[pos=" + position + " lim=" + limit + " cap=" + capacity + "]";
	}
}
