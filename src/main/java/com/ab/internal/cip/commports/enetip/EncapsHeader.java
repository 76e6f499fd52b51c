/*
 * Reads and writes the fixed 24-byte encapsulation header in a backing buffer at fixed offsets:
 * command, length, session handle, status, sender context and options. Absolute get and put calls
 * leave the buffer position alone. The wrapping constructor shares the caller's buffer, so setters
 * change that buffer in place.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.io.ByteBuffer;

class EncapsHeader {

	public static final int HEADER_SIZE = 24;

	public static final int ZERO_OPTIONS = 0;

	public static final int ST_SUCCESS = 0x0000;
	public static final int ST_INVALID_COMMAND = 0x0001;
	public static final int ST_NO_RESOURCES = 0x0002;
	public static final int ST_INVALID_DATA = 0x0003;
	public static final int ST_INVALID_SESSION = 0x0064;
	public static final int ST_INVALID_LENGTH = 0x0065;
	public static final int ST_UNSUPPORTED_REVISION = 0x0069;

	/**
	 * Field widths follow from the offsets: 2, 2, 4, 4, 8 and 4 bytes, which add up to
	 * HEADER_SIZE.
	 */
	private static final int OF_COMMAND = 0;
	private static final int OF_LENGTH = 2;
	private static final int OF_SESSION_HANDLE = 4;
	private static final int OF_STATUS = 8;
	private static final int OF_SENDER_CONTEXT = 12;
	private static final int OF_OPTIONS = 20;

	private ByteBuffer buffer;

	public EncapsHeader(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	/**
	 * Status and options are written as zero, and rewind leaves the limit at the full 24 bytes.
	 */
	public EncapsHeader(short command, short length, int sessionHandle, long senderContext) {
		this.buffer = ByteBuffer.allocate(HEADER_SIZE)
			.putShort(command).putShort(length).putInt(sessionHandle).putInt(0)
			.putLong(senderContext).putInt(0).rewind();
	}

	/**
	 * Returns the backing buffer itself after rewinding it, not a copy.
	 */
	public ByteBuffer getBuffer() {
		return this.buffer.rewind();
	}


	public short getCommand() {
		return this.buffer.getShort(OF_COMMAND);
	}


	public short getLength() {
		return this.buffer.getShort(OF_LENGTH);
	}


	public int getSessionHandle() {
		return this.buffer.getInt(OF_SESSION_HANDLE);
	}


	public void setSessionHandle(int sessionHandle) {
		this.buffer.putInt(OF_SESSION_HANDLE, sessionHandle);
	}


	public int getStatus() {
		return this.buffer.getInt(OF_STATUS);
	}

	public void setStatus(int status) {
		this.buffer.putInt(OF_STATUS, status);
	}

	public long getSenderContext() {
		return this.buffer.getLong(OF_SENDER_CONTEXT);
	}


	public int getOptions() {
		return this.buffer.getInt(OF_OPTIONS);
	}
}
