/*
 * Ties the connection parameters to a consumer and a producer, both created on the opening
 * request's port, and closes them together. close runs only once: the subclass hook closeImpl
 * first, then the consumer, then the producer.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.Consumer;
import com.ab.cip.commports.Producer;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.NetworkConnection;
import com.ab.cip.connections.OpeningRequest;

import java.io.IOException;

public class NetworkConnectionBase implements NetworkConnection {
	private final ConnParams params;
	private final CommPort commPort;
	private final Producer producer;
	private final Consumer consumer;
	private volatile boolean closed = false;
	private final Object closeLock = new Object(); 
	/**
	 * Once the connection becomes unreachable, this object's finalizer closes it and drops any
	 * IOException.
	 */
	private final Object finalizerGuardian = new Object() {
		protected void finalize() throws Throwable {
			try {close();}catch(IOException e) {}
		}
	};
	
	public NetworkConnectionBase(OpeningRequest request) throws IOException {
		super();
		this.params = request.getConnParams();
		this.commPort = request.getServiceContext().getCommPort();
		this.consumer = commPort.createConsumer(request);
		this.producer = commPort.createProducer(request);
	}

	public Producer getProducer() {return producer;}
	public Consumer getConsumer() {return consumer;}
	public ConnParams getParams() {return params;}
	public CommPort getCommPort() {return commPort;}
	
	/**
	 * Takes no lock: receive and send ask it under the consumer's or producer's lock, which close
	 * takes after closeLock.
	 */
	public boolean isOpen() {
		// The producer's state is never checked; only the closed flag and the consumer decide the
		// result.
		return !closed && consumer.isOpen();
	}

	public final void close() throws IOException {
		synchronized(closeLock) {
			// A second close does nothing. The flag is set before cleanup, so a failing closeImpl
			// still leaves the connection closed.
			if (!closed) {
				closed = true;
				try {
					closeImpl();
				}finally {
					// The nested finally blocks close the consumer and the producer even if
					// closeImpl or consumer.close throws.
					try {
						consumer.close();
					}finally {
						producer.close();
					}
				}
			}
		}
	}
	
	/**
	 * This hook is empty here; subclasses use it, and it runs before the consumer and producer are
	 * closed.
	 */
	protected void closeImpl() throws IOException {
	}
}
