package com.ab.io;

import java.io.IOException;

/**
 * An interface for cancelable opetations.
 * 
 */
public interface Cancelable {
	
	/**
	 * Cancels the operation
	 * @throws IOException if an I/O error occurs.
	 */
	public abstract void cancel() throws IOException;
}
