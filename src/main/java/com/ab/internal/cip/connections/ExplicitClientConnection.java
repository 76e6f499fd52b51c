/*
 * Turns a class-3 client connection into a request/response channel. sendConnRequest sends a
 * request and returns a listener that later collects the matching verification. lastLock orders
 * the sends, while each listener's state is guarded by the consumer lock it shares with the
 * wrapped connection.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.ServiceContext;
import com.ab.cip.ServiceMode;
import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.UcResponseListener;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.Connection;
import com.ab.io.ByteBuffer;
import com.ab.io.CanceledOperationException;

import java.io.IOException;

public class ExplicitClientConnection implements Connection {
	private final Class3ClientConnectionBase conn;
	private final ServiceContext context;
	private final Object lastLock = new Object();
	private UcResponseListener last; 
	
	public ExplicitClientConnection(Class3ClientConnectionBase conn) {
		super();
		this.conn = conn;
		// Every listener returns this one context, which reports connected mode and the wrapped
		// connection's port.
		this.context = new ServiceContext() {
			public CommPort getCommPort() {return conn.getCommPort();}
			public ServiceMode getServiceMode() {return ServiceMode.CONNECTED;}
		};
	}
	
	public UcResponseListener sendConnRequest(ByteBuffer request)
			throws IOException {
		synchronized (lastLock) {
			// A newer request abandons an earlier one that has no response yet. Cancelling it
			// resets the connection. One already cancelled is left as it is.
			try {
				// hasUcResponse throws for a listener that is already cancelled, and the empty
				// catch absorbs that.
				if (last != null && !last.hasUcResponse()) {
					last.cancel();
				}
			} catch (CanceledOperationException e) {
			}
			// The listener is recorded before sending, so the next call treats it as the pending
			// request.
			last = new ConnResponseListener();
			conn.send(request);
			return last;
		}
	}
	
	private class ConnResponseListener implements UcResponseListener {
		private boolean canceled = false;
		private ByteBuffer response;
		
		public boolean hasUcResponse() throws IOException {
			synchronized (conn.consumer.lock) {
				if (canceled) {throw new CanceledOperationException();}
				// Also returns true when a verification is queued but not yet taken, so callers
				// can poll before receiving.
				return response != null || conn.availableVerifications() > 0; 
			}
		}
		
		public ByteBuffer receiveUcResponse() throws IOException {
			synchronized (conn.consumer.lock) {
				if (canceled) {throw new CanceledOperationException();}
				try {
					if (response == null) {
						// The first call stores the verification; later calls reuse it rather than
						// receiving another one.
						response = conn.receiveVerification().slice();
					}
				} catch (IOException e) {
					// A failed receive marks the listener cancelled, so later calls throw instead
					// of receiving again.
					canceled = true;
					throw e;
				}
				return response.asReadOnlyBuffer(); 
			}
		}
		
		public void cancel() throws IOException {
			synchronized (conn.consumer.lock) {
				if (!canceled) {
					canceled = true;
					// The connection is reset only on the first cancel; later cancels do nothing.
					conn.reset();
				}
			}

		}

		public ServiceContext getServiceContext() {
			return ExplicitClientConnection.this.context;
		}
		
	}

	public ConnParams getParams() {return conn.getParams();}
	public CommPort getCommPort() {return conn.getCommPort();}
	public void close() throws IOException {conn.close();}
	public boolean isOpen() {return conn.isOpen();}

}
