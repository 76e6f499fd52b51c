/*
 * CIP exception signalling an invalid property, with or without a message.
 */
package com.ab.cip;

public class InvalidPropertyException extends CipException {
	
	public InvalidPropertyException() {
	}

	public InvalidPropertyException(String msg) {
		super(msg);
	}

}
