/*
 * Invalid-data exception for rejected response bytes, which it keeps for inspection.
 */
package com.ab.cip;

import com.ab.io.ByteBuffer;

public class InvalidResponseException extends InvalidDataException {
	
	public InvalidResponseException(ByteBuffer data) {
		super(data);
	}

}
