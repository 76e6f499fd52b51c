/*
 * Defines the contract for the receive side of a connection: callers check `available`, block in
 * `receive`, `reset` to drop pending buffers, and `close`, coordinating through the shared `lock`
 * object.
 */
package com.ab.cip.commports;

import com.ab.io.ByteBuffer;
import com.ab.io.Closeable;

import java.io.IOException;

public abstract class Consumer implements Closeable {
	/**
	 * Public monitor that subclasses synchronize on and wait on, so data arrival, receive, reset
	 * and close all serialize through it.
	 */
	public final Object lock = new Object();
	
	protected Consumer() {
		
	}
	
	public abstract int available() throws IOException;
	
	public abstract ByteBuffer receive() throws IOException;
	
	@Override
	public abstract void close() throws IOException;
	
	public abstract boolean isOpen();
	
	/**
	 * Resets this consumer wiping out any pending incoming buffers.
	 */
	public abstract void reset() throws IOException;

}
