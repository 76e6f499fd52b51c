/*
 * Turns a class-3 server connection into a source of requests, each of which gets a single
 * response. last holds the request still awaiting its response. receiveConnRequest refuses to take
 * another until sendUcResponse clears it, so calls must alternate between receive and respond.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.ServiceContext;
import com.ab.cip.ServiceMode;
import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.ServerUcRequest;
import com.ab.cip.connections.Class3ServerConnection;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.Connection;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class ExplicitServerConnection implements Connection {
	private final Class3ServerConnection conn;
	private final ServiceContext context;
	private final Object lastLock = new Object();
	private ServerUcRequest last; 
	
	public ExplicitServerConnection(Class3ServerConnection conn) {
		super();
		this.conn = conn;
		this.context = new ServiceContext() {
			public CommPort getCommPort() {return conn.getCommPort();}
			public ServiceMode getServiceMode() {return ServiceMode.CONNECTED;}
		};
	}
	
	public ServerUcRequest receiveConnRequest() throws IOException {
		synchronized (lastLock) {
			// A second receive before the response is sent throws at once instead of blocking.
			if (last != null) {throw new IllegalStateException("Last request not responded.");}
			// conn.receive runs while lastLock is held, so a response from another thread waits
			// until the receive returns.
			return last = new ServerConnRequest(conn.receive());
		}
	}
	
	private class ServerConnRequest implements ServerUcRequest {
		private final ByteBuffer request;
		private boolean responded = false;

		public ServerConnRequest(ByteBuffer request) {
			super();
			this.request = request;
		}

		public ByteBuffer getUcRequest() {
			return request;
		}

		public void sendUcResponse(ByteBuffer response) throws IOException {
			synchronized (lastLock) {
				if (responded) {throw new IllegalStateException("Request already responded.");}
				// If verify throws, responded stays false and last stays set, so the response can
				// be sent again.
				conn.verify(response);
				responded = true;
				// Clearing last allows the next receiveConnRequest.
				last = null;
			}
		}

		public ServiceContext getServiceContext() {
			return ExplicitServerConnection.this.context;
		}
		
	}

	public ConnParams getParams() {return conn.getParams();}
	public CommPort getCommPort() {return conn.getCommPort();}
	public void close() throws IOException {conn.close();}
	public boolean isOpen() {return conn.isOpen();}

}
