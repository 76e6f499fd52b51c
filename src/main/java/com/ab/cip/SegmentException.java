/*
 * Path error whose message is the given text, a space and the path's string form; the path is kept
 * for callers.
 */
package com.ab.cip;

public class SegmentException extends CipException {
	
	private EPath segment;
	
	public SegmentException(EPath segment) {
		this(segment, "");
	}

	public SegmentException(EPath segment, String msg) {
		super(new StringBuffer(String.valueOf(msg)).append(' ').append(segment.toString())
				.toString());
		this.segment = segment;
	}

	public EPath getSegment() {
		return segment;
	}

}
