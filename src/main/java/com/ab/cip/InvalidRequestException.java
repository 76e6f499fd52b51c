/*
 * Invalid-data exception for rejected request bytes, which it keeps for inspection.
 */
package com.ab.cip;

import com.ab.io.ByteBuffer;

public class InvalidRequestException extends InvalidDataException {
	
	public InvalidRequestException(ByteBuffer data) {
		super(data);
	}

}
