/*
 * Keeps only the most recent buffer: new data overwrites any unread buffer, so `available` reports
 * 0 or 1. `receive` hands the buffer over and clears it, so no buffer is returned twice.
 */
package com.ab.cip.commports.spi;

import com.ab.cip.connections.ConnParams;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.Timer;

public abstract class SimpleConsumer extends AbstractConsumer {
	private ByteBuffer data;

	protected SimpleConsumer(ConnParams connParams, Timer timer) {
		super(connParams, timer);
	}

	@Override
	protected int availableImpl() throws IOException {
		return data == null ? 0 : 1;
	}

	@Override
	protected void handleDataImpl(ByteBuffer data) {
		this.data = data.slice();
	}

	@Override
	protected ByteBuffer receiveImpl() throws IOException {
		ByteBuffer current = this.data;
		this.data = null;
		return current;
	}

	@Override
	protected void resetImpl() throws IOException {
		// Dropping the held buffer makes `available` report 0 until new data arrives.
		data = null;
	}
}
