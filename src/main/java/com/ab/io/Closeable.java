package com.ab.io;

import java.io.IOException;

/**
 * An <code>Closeable</code> is a source or destination of data that can be closed.
 */

public interface Closeable {
	
	/**
	 * Closes this stream and releases any system resources associated
	 * with it. 
	 * 
	 * @exception  IOException  if an I/O error occurs. 
	 */
	void close() throws IOException;
}
