package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.LinkAddress;
import com.ab.cip.commports.LinkException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * SocketAddress is used to create an IP address hashable instance.
 * <br><br>
 * Supports parsing host names or IP addresses optionally followed by
 * <code>':'</code> and a port number. If the port is omitted,
 * <code>DEFAULT_PORT</code> is used.
 */
class SocketAddress implements LinkAddress {	
	private final InetAddress inetAddress;
	
	private final int port;

	/**
	 * 0 marks "no port given". The comm port substitutes 44818 when creating clients and servers.
	 */
	public static final int DEFAULT_PORT = 0;
	
	// Cached hash code
	private volatile int hashcode = 0;

	/**
	 * @param inetAddress must be not null
	 */
	public SocketAddress(InetAddress inetAddress, int port) {
		this.inetAddress = inetAddress;
		
		this.port = port;
	}

	/**
	 * @param host must be not null
	 */
	public SocketAddress(String host, int port) throws UnknownHostException {
		this.inetAddress = InetAddress.getByName(host);
		
		this.port = port;
	}
	
	/**
	 * 0 means "not yet computed". A real hash of 0 is therefore recomputed on every call, which
	 * still gives the same result.
	 */
	public int hashCode() {
		int h = hashcode;
		
		if (h == 0) {
			h = 17;
			h = 37*h + inetAddress.hashCode();
			h = 37*h + port;

			hashcode = h;
		}
		
		return h;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof SocketAddress) {
			SocketAddress other = (SocketAddress) obj;

			return (other.port == port)&&
					other.inetAddress.equals(inetAddress);
		}
		
		return false;
	}
	
	public InetAddress getInetAddress() {
		return inetAddress;
	}
	
	public int getPort() {
		return port;
	}

	public String toString() {
		return new StringBuffer("SocketAddress[").
						append(inetAddress.getHostAddress()).
						append(':').
						append(port).
						append(']').
						toString();
	}
	
	/**
	 * The host is lowercased and split at the first ':'. The port goes through Integer.decode, so
	 * "0x08AE" gives 2222 and a leading 0 is read as octal ("010" gives 8). A non-numeric port
	 * throws LinkException.
	 */
	public static LinkAddress parse(String host) throws IOException {
		host = host.toLowerCase();
		
		int port = DEFAULT_PORT; // defer the resolution at connection time
		
		int colon = host.indexOf(':');
		
		if (colon != -1) {
			String strPort = host.substring(colon+1);
			
			try {
				port = Integer.decode(strPort).intValue();
			} catch (NumberFormatException nfe) {
				throw new LinkException(new StringBuffer("port ").
													append(strPort).
													append(" is not valid").
													toString());
			}
			
			host = host.substring(0, colon);
		}
		
		// The name is resolved here, so an unknown host fails with UnknownHostException.
		return new SocketAddress(host, port);
	}
}
