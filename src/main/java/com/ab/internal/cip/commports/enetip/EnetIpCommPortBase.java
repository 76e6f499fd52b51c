/*
 * Reads its tuning values once, in the constructor, from the parent CipSystem's environment, then
 * builds the objects a CIP stack needs over Ethernet/IP. UCMM clients and servers are made from
 * parsed socket addresses. Producers and consumers for an opening request are routed by transport
 * class: classes 2 and 3 go to the TCP driver held in the request's TcpContext, and classes 0 and
 * 1 go to a UDP driver shared per listening port. Browsing sends an identify broadcast, then hands
 * found devices to the caller's listener on the calling thread until the timeout runs out or
 * cancel() stops the cycle.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.commports.Consumer;
import com.ab.cip.commports.LinkAddress;
import com.ab.cip.commports.LinkException;
import com.ab.cip.commports.Producer;
import com.ab.cip.commports.UcmmClient;
import com.ab.cip.commports.UcmmServer;
import com.ab.cip.commports.enetip.EnetIpBrowsingListener;
import com.ab.cip.commports.enetip.EnetIpCommPort;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.OpeningRequest;
import com.ab.internal.cip.PropsHelper;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;

/**
 * Ethernet/IP protocol driver.
 */
public class EnetIpCommPortBase implements EnetIpCommPort {
	static final short CAPABILITY_FLAG = 0x0120;
	private static final String TCP_TYPE = "TCP";

	/**
	 * Set once in the constructor from the parent's environment properties, each lookup given the
	 * matching DEFAULT_ constant, and fixed for the life of the port.
	 */
	final InetAddress SUBNET_MASK_VALUE;
	final int SESSION_TIMEOUT_VALUE;
	final int CONN_PORT_VALUE;
	final int MTU_VALUE;
	final int UCMM_SERVER_BUFFER_SIZE_VALUE;
	final int TCP_SERVER_BACKLOG_VALUE;
	final int BROWSING_TIMEOUT_VALUE;
	final boolean BROWSABLE_UCMM_SERVER_VALUE;

	final CipSystem parent;
	/**
	 * Timer(true) runs its tasks on a daemon thread, so it does not keep the JVM alive.
	 */
	final Timer timer = new Timer(true);
	
	private final short number;
	private final String name;

	/**
	 * Keyed by SocketAddress, whose equality compares both address and port. Entries drop out once
	 * a key is no longer strongly referenced elsewhere.
	 */
	private final Map ucmmClients = new WeakHashMap();
	/**
	 * Keyed by the Integer listening port, so every UDP connection on the same port shares one
	 * driver and socket.
	 */
	private final Map udpConnDrivers = new HashMap();

	/**
	 * Also serves as the lock that guards browsing and browsingDriver, and as the monitor that
	 * browse() waits on.
	 */
	private final LinkedList browsingQueue = new LinkedList();
	private UdpBrowsingDriver browsingDriver;
	private boolean browsing = false;

	public EnetIpCommPortBase(short number, String name, CipSystem parent) throws IOException {
		this.number = number;
		this.name = name;
		this.parent = parent;
		Hashtable myProps = parent.getEnvironment();

		UCMM_SERVER_BUFFER_SIZE_VALUE = 
			PropsHelper.getIntProperty(	myProps,
										"com.ab.cip.ucmmServerBufferSize",
										CipSystem.DEFAULT_UCMM_SERVER_BUFFER_SIZE);

		// The mask string is resolved here, so a value that cannot be resolved makes the
		// constructor throw UnknownHostException.
		SUBNET_MASK_VALUE =
			InetAddress.getByName(	PropsHelper.getStringProperty(	myProps,
																	"com.ab.cip.commports.enetip.subnetMask",
																	DEFAULT_SUBNET_MASK));

		SESSION_TIMEOUT_VALUE =
			PropsHelper.getIntProperty(	myProps,
										"com.ab.cip.commports.enetip.sessionTimeout",
										DEFAULT_SESSION_TIMEOUT);

		CONN_PORT_VALUE =
			PropsHelper.getIntProperty(	myProps,
										"com.ab.cip.commports.enetip.connPort",
										DEFAULT_CONN_PORT);

		MTU_VALUE =
			PropsHelper.getIntProperty(	myProps,
										"com.ab.cip.commports.enetip.mtu",
										DEFAULT_MTU);

		TCP_SERVER_BACKLOG_VALUE =
			PropsHelper.getIntProperty(	myProps,
										"com.ab.cip.commports.enetip.tcpServerBacklog",
										DEFAULT_TCP_SERVER_BACKLOG);

		BROWSING_TIMEOUT_VALUE =
			PropsHelper.getIntProperty(	myProps,
										"com.ab.cip.commports.enetip.browsingTimeout",
										DEFAULT_BROWSING_TIMEOUT);

		BROWSABLE_UCMM_SERVER_VALUE =
			PropsHelper.getBooleanProperty(	myProps,
											"com.ab.cip.commports.enetip.browsableUcmmServer",
											DEFAULT_BROWSABLE_UCMM_SERVER);
	}

	/**
	 * @see CommPort#getNumber()
	 */
	public short getNumber() {
		return number;
	}

	/**
	 * @see CommPort#getName()
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @see CommPort#getType()
	 */
	public String getType() {
		return TCP_TYPE;
	}

	/**
	 * @see CommPort#parseAddress(EPath)
	 */
	public LinkAddress parseAddress(EPath address) throws IOException {
		return SocketAddress.parse(address.getStringLinkAddress());
	}

	/**
	 * @see CommPort#createUcmmClient(EPath)
	 */
	public UcmmClient createUcmmClient(EPath path) throws IOException {
		// The cast holds because parseAddress always returns a SocketAddress.
		SocketAddress target = (SocketAddress) parseAddress(path);
		
		/* use default port, if none has been specified... */
		if (target.getPort() == SocketAddress.DEFAULT_PORT)
			target =
				new SocketAddress(	target.getInetAddress(),
									DEFAULT_MSG_PORT);
		
		TcpUcmmClient uc;
		
		// Lookup and insert happen under one lock, so concurrent callers for the same target share
		// one client. For example, "plc:0" and "plc" both parse to port 0, are moved to
		// DEFAULT_MSG_PORT, and map to the same entry.
		synchronized (ucmmClients) {
			uc = (TcpUcmmClient) ucmmClients.get(target);
			
			if (uc == null) {
				uc = new TcpUcmmClient(target, this);
				
				ucmmClients.put(target, uc);
			}
			
			return uc;
		}
	}

	/**
	 * @see CommPort#createUcmmServer(EPath)
	 */
	public UcmmServer createUcmmServer(EPath address) throws IOException {
		SocketAddress bindTo = (SocketAddress) parseAddress(address);
		
		/* use default port, if none has been specified... */
		if (bindTo.getPort() == SocketAddress.DEFAULT_PORT)
			bindTo =
				new SocketAddress(	bindTo.getInetAddress(),
									DEFAULT_MSG_PORT);

		// Unlike clients, servers are not cached: each call creates a new one.
		return new TcpUcmmServer(bindTo, this);
	}

	/**
	 * @see CommPort#createConsumer(OpeningRequest)
	 */
	public Consumer createConsumer(OpeningRequest request) throws IOException {
		// Only requests whose context came from this driver's TCP layer carry the TCP driver and
		// UDP parameters used below.
		if (!(request.getServiceContext() instanceof TcpContext))
			throw new LinkException("alien opening request");

		TcpContext context = (TcpContext) request.getServiceContext();

		TcpEncapsDriver tcpd = context.getTcpDriver();

		// Checked before the switch, so the UDP classes also fail once the TCP session that opened
		// them is closed.
		if (!tcpd.isActive())
			throw new LinkException("TCP socket has been closed");

		ConnParams params = request.getConnParams();

		// Classes 0 and 1 run over UDP, 2 and 3 over the encapsulation TCP session, and any other
		// class is rejected.
		switch (params.getXportClass()) {
			case 0:
			case 1 :
				// Both produce-to and listen-in must be known; TcpContext.updateUdpParams fills
				// them if they were missing at construction.
				if (!context.hasUdpParams())
					throw new LinkException("missing UDP parameters");

				SocketAddress listenIn = context.getListenIn();

				UdpConnDriver udpd = getUdpConnDriver(listenIn.getPort());

				return udpd.createUdpConsumer(	params,
												listenIn,
												tcpd.remoteAddress);

			case 2 :
			case 3 :
				return tcpd.createTcpConsumer(params);

			default :
				throw new LinkException(new StringBuffer("xport class ").append(	params
																							.getXportClass())
						.append(" not supported")
						.toString());
		}
	}

	/**
	 * @see CommPort#createProducer(OpeningRequest)
	 */
	public Producer createProducer(OpeningRequest request) throws IOException {
		if (!(request.getServiceContext() instanceof TcpContext))
			throw new LinkException("alien opening request");

		TcpContext context = (TcpContext) request.getServiceContext();

		TcpEncapsDriver tcpd = context.getTcpDriver();

		if (!tcpd.isActive())
			throw new LinkException("TCP socket has been closed");

		ConnParams params = request.getConnParams();

		switch (params.getXportClass()) {
			case 0:
			case 1 :
				if (!context.hasUdpParams())
					throw new LinkException("missing UDP parameters");

				SocketAddress produceTo = context.getProduceTo();
				
				/* for this connection type produce to the IP of the
				 * connection partner, keeping the requested port...
				 */
				if (params.getProducing().getConnType() == ConnParams.TYPE_PEER_TO_PEER)
					produceTo = new SocketAddress(	tcpd.remoteAddress.getInetAddress(),
													produceTo.getPort());

				// The driver is chosen by the listen-in port even for producing, so a producer and
				// a consumer on the same port share one socket.
				UdpConnDriver udpd = getUdpConnDriver(context.getListenIn().getPort());

				return udpd.createUdpProducer(params, produceTo);

			case 2 :
			case 3 :
				return tcpd.createTcpProducer(params);

			default :
				throw new LinkException(new StringBuffer("xport class ").append(	params
																							.getXportClass())
						.append(" not supported")
						.toString());
		}
	}

	private UdpConnDriver getUdpConnDriver(int port) throws IOException {
		synchronized (udpConnDrivers) {
			Integer portKey = new Integer(port);

			UdpConnDriver cd = (UdpConnDriver) udpConnDrivers.get(portKey);
			
			// An inactive driver is replaced by a new one on a fresh MulticastSocket bound to the
			// same port, and the put overwrites the stale entry.
			if ((cd == null)||
					!cd.isActive()) {
				cd =
					new UdpConnDriver(	new MulticastSocket(port),
										this);
				
				udpConnDrivers.put(portKey, cd);
			}
			
			return cd;
		}
	}
	
	/**
	 * Blocks the caller for up to BROWSING_TIMEOUT_VALUE milliseconds and calls listener on this
	 * thread. Only one cycle may run at a time.
	 */
	public void browse(EnetIpBrowsingListener listener) throws IOException {
		synchronized (browsingQueue) {
			if (browsing)
				throw new IllegalStateException("browsing cycle already running");

			/* remove any remaining device found event... */
			browsing = true;
			browsingQueue.clear();

			// Queues each found device and wakes the waiting loop below, so the caller's listener
			// runs on the browsing thread and not in the driver's callback.
			EnetIpBrowsingListener queueingListener =
				new EnetIpBrowsingListener() {
					public void deviceFound(EPath address, ByteBuffer identity) {
						synchronized (browsingQueue) {
							browsingQueue.add(new Entry(address, identity));

							browsingQueue.notify();
						}
					}
				};

			try {
				browsingDriver =
					new UdpBrowsingDriver(	this,
											new DatagramSocket(),
											queueingListener);

				browsingDriver.sendIdentifyBroadcast();
			} catch (IOException e) {
				// a failed start ends the cycle, so browse() can be called again
				browsing = false;
				if (browsingDriver != null)
					browsingDriver.stop();
				throw e;
			}
		}
		
		// Remaining time budget in milliseconds, reduced by the time each wait really took.
		long timeout = BROWSING_TIMEOUT_VALUE;
		
		while ((timeout>0L)&&
				browsing) {
			Entry entry = null;
			
			synchronized (browsingQueue) {
				while (	browsingQueue.isEmpty()&&
						(timeout>0L)&&
						browsing) {
					long time = System.currentTimeMillis();
					
					try {
						// An interrupt is swallowed; the elapsed time is still subtracted and the
						// loop keeps waiting.
						browsingQueue.wait(timeout);
					} catch (InterruptedException ie) {
						;
					}
					
					// For example, with 3000 left and a wake-up after 1200 ms, 1800 remain for the
					// next wait.
					timeout -= System.currentTimeMillis()-time;
				}
				
				if (!browsingQueue.isEmpty())
					entry = (Entry) browsingQueue.removeFirst();
			}
			
			// The listener is called outside the lock, so a slow listener does not block the
			// callback that queues new devices.
			if (entry != null)
				listener.deviceFound(entry.getAddress(), entry.getIdentity());
		}
		
		// Stops the driver at the end of the cycle; if cancel() already ran, browsing is false and
		// this call does nothing.
		cancel();
	}

	/**
	 * Can be called from another thread. The notify wakes the waiting browse() loop, which sees
	 * browsing false and returns after delivering at most the entry it has already taken.
	 */
	public void cancel() throws IOException {
		synchronized (browsingQueue) {
			if (browsing) {
				browsing = false;

				browsingDriver.stop();

				browsingQueue.notify();
			}
		}
	}

	/**
	 * Holds one found device between the driver's callback and its delivery to the caller's
	 * listener.
	 */
	private static class Entry {
		private EPath address;
		private ByteBuffer identity;

		Entry(EPath address, ByteBuffer identity) {
			this.address = address;
			this.identity = identity;
		}

		public EPath getAddress() {
			return address;
		}

		public ByteBuffer getIdentity() {
			return identity;
		}
	}
}
