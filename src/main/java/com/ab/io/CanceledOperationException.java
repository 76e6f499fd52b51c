package com.ab.io;

import java.io.IOException;

/**
 * <code>IOException</code> thrown
 * when an I/O operation has been canceled.
 * 
 */
public class CanceledOperationException extends IOException {
	/**
	 * Construct exception.
	 */
	public CanceledOperationException() {}
	
	/**
     * Constructs an <code>CanceledOperationException</code>
     * with a detail massage.
     * @param msg a detail masssage.
     */
	public CanceledOperationException(String msg) {
		// getMessage() returns this message.
		super(msg);
	}
}
