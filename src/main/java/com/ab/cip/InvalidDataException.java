/*
 * Carries the remaining bytes of rejected data, kept as a slice and returned read-only.
 */
package com.ab.cip;

import com.ab.io.ByteBuffer;

public class InvalidDataException extends CipException {
	
	private ByteBuffer data;

	public InvalidDataException(ByteBuffer data) {
		this.data = data.slice();
	}

	public ByteBuffer getData() {
		return data.asReadOnlyBuffer();
	}

}
