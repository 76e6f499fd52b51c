package com.ab.io;

/**
 * The byte order of the multi-byte values in a <code>ByteBuffer</code>.
 *
 */
public final class ByteOrder {

	/**
	 * Most significant byte first.
	 */
	public static final ByteOrder BIG_ENDIAN = new ByteOrder("BIG_ENDIAN");

	/**
	 * Least significant byte first, the order of CIP.
	 */
	public static final ByteOrder LITTLE_ENDIAN = new ByteOrder("LITTLE_ENDIAN");

	private String name;

	private ByteOrder(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
