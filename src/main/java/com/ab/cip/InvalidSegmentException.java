/*
 * Segment exception for a path whose bytes cannot be parsed; its text is empty.
 */
package com.ab.cip;

public class InvalidSegmentException extends SegmentException {
	
	public InvalidSegmentException(EPath segment) {
		super(segment);
	}

}
