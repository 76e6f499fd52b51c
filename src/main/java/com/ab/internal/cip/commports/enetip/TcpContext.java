/*
 * Carries, through an opening request, the TCP encapsulation driver that received it and the UDP
 * produce-to and listen-in addresses. EnetIpCommPortBase reads these to build producers and
 * consumers.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.ServiceContext;
import com.ab.cip.ServiceMode;
import com.ab.cip.commports.CommPort;

/**
 * Instances of TcpContext are used by connection opening requests as
 * contexts, to hold the parameters of the underlying UDP connection.
 */
class TcpContext implements ServiceContext {
	private final CommPort commPort;
	
	private final TcpEncapsDriver tcpDriver;
	
	/**
	 * Volatile, so a value set by updateUdpParams is seen by the thread that later creates the
	 * producer or consumer.
	 */
	private volatile SocketAddress produceTo;
	
	private volatile SocketAddress listenIn;

	public TcpContext(	CommPort commPort,
						TcpEncapsDriver tcpDriver,
						SocketAddress produceTo,
						SocketAddress listenIn) {
		this.commPort = commPort;
		this.tcpDriver = tcpDriver;
		this.produceTo = produceTo;
		this.listenIn = listenIn;
	}
	
	public CommPort getCommPort() {
		return commPort;
	}
	
	public ServiceMode getServiceMode() {
		return ServiceMode.UNCONNECTED;
	}

	public SocketAddress getListenIn() {
		return listenIn;
	}
	
	public SocketAddress getProduceTo() {
		return produceTo;
	}
	
	/**
	 * Fills only fields still null, so the first value set wins. For example, a context built with
	 * produceTo set and listenIn null takes only the new listenIn.
	 */
	public void updateUdpParams(SocketAddress produceTo, SocketAddress listenIn) {
		if (this.produceTo == null)
			this.produceTo = produceTo;
		
		if (this.listenIn == null)
			this.listenIn = listenIn;
	}
	
	/**
	 * Both are required; without them, transport classes 0 and 1 are rejected when the connection
	 * is created.
	 */
	public boolean hasUdpParams() {
		return (produceTo != null)&&
				(listenIn != null);
	}
	
	public TcpEncapsDriver getTcpDriver() {
		return tcpDriver;
	}
}
