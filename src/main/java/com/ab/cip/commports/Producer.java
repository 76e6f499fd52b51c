package com.ab.cip.commports;

import com.ab.io.ByteBuffer;
import com.ab.io.Closeable;

import java.io.IOException;

public abstract class Producer implements Closeable {
	/**
	 * AbstractProducer holds this lock for the whole of each send, so explicit sends and
	 * keep-alive ticks never overlap.
	 */
	public final Object lock = new Object();
	
	protected Producer() {

	}
	
	/**
	 * Sends the updated xport buffer.
	 */
	public abstract void send() throws IOException;

	/**
	 * Updates the xport buffer to be sent.
	 * 
	 * @param xportBuffer
	 *            updated packet to send
	 */
	public abstract void update(ByteBuffer xportBuffer) throws IOException;

	@Override
	public abstract void close() throws IOException;

	public abstract boolean isOpen();

	/**
	 * Whether this producer keeps on sending the previously updated message
	 * automatically with the transmission timeframe specified for this producer.
	 * 
	 * 
	 */
	public abstract boolean getKeepAlive() throws IOException;

	/**
	 * Starts or stops the periodic resending of the last buffer passed to update.
	 */
	public abstract void setKeepAlive(boolean on) throws IOException;

}
