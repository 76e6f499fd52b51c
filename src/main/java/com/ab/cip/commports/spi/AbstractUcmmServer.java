/*
 * Queues incoming unconnected requests for this service thread. The link side calls
 * `handleUcRequest`, and callers of `receiveUcRequest` block until a request is queued or the
 * server stops. The queue object is also the monitor for waiting and stopping.
 */
package com.ab.cip.commports.spi;

import com.ab.cip.commports.LinkException;
import com.ab.cip.commports.ServerUcRequest;
import com.ab.cip.commports.UcmmServer;
import com.ab.io.CanceledOperationException;
import com.ab.io.ServiceThread;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.LinkedList;

public abstract class AbstractUcmmServer extends ServiceThread implements UcmmServer {
	/**
	 * Holds `ServerUcRequest` entries, oldest first, and is never longer than `bufferSize`.
	 */
	private LinkedList cycleBuffer = new LinkedList();

	private int bufferSize;

	public AbstractUcmmServer(String name, int bufferSize) {
		super(name);
		this.bufferSize = bufferSize;
	}

	public final ServerUcRequest receiveUcRequest() throws IOException {
		synchronized (cycleBuffer) {
			// Stopped before the call, the caller gets `LinkException`. Stopped during the wait,
			// it gets `CanceledOperationException`.
			if (!isActive()) {
				throw new LinkException("server was stopped");
			}
			while (isActive() && cycleBuffer.isEmpty()) {
				try {
					cycleBuffer.wait();
				} catch (InterruptedException ex) {
					throw new InterruptedIOException();
				}
			}
			if (!isActive()) {
				throw new CanceledOperationException();
			}
			return (ServerUcRequest) cycleBuffer.removeFirst();
		}
	}

	public final void handleUcRequest(ServerUcRequest ucRequest) {
		synchronized (cycleBuffer) {
			cycleBuffer.notifyAll();
			// When the queue is full, the oldest request is dropped. Example: with `bufferSize` 3
			// and A, B, C queued, D arrives, A is dropped and the queue becomes B, C, D.
			if (cycleBuffer.size() >= bufferSize) {
				cycleBuffer.removeFirst();
			}
			cycleBuffer.add(ucRequest);
		}
	}

	@Override
	protected final void stopImpl() throws IOException {
		synchronized (cycleBuffer) {
			cycleBuffer.notifyAll();
			stopUcmmServerImpl();
			// Requests still queued at stop are discarded unanswered.
			cycleBuffer.clear();
		}
	}

	protected abstract void stopUcmmServerImpl() throws IOException;

}
