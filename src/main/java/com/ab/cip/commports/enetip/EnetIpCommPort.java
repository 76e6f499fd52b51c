/*
 * Declares the Ethernet/IP comm port, adding cancellation and device browsing to `CommPort`, plus
 * setting-name keys and their defaults. The keys all share this package's name as a prefix, and
 * each has a `DEFAULT_` counterpart. `DEFAULT_MSG_PORT` is the one default without a matching key.
 */
package com.ab.cip.commports.enetip;

import com.ab.cip.commports.CommPort;
import com.ab.io.Cancelable;

import java.io.IOException;

public interface EnetIpCommPort extends CommPort, Cancelable {
	/**
	 * Setting names are plain strings. The defaults below give the values used for each, for
	 * example a 2000 ms session timeout and connection port 2222.
	 */
	public static final String SUBNET_MASK = "com.ab.cip.commports.enetip.subnetMask";

	public static final String MTU = "com.ab.cip.commports.enetip.mtu";

	public static final String SESSION_TIMEOUT = "com.ab.cip.commports.enetip.sessionTimeout";

	public static final String CONN_PORT = "com.ab.cip.commports.enetip.connPort";

	public static final String TCP_SERVER_BACKLOG = "com.ab.cip.commports.enetip.tcpServerBacklog";

	public static final String BROWSING_TIMEOUT = "com.ab.cip.commports.enetip.browsingTimeout";

	public static final String BROWSABLE_UCMM_SERVER = "com.ab.cip.commports.enetip.browsableUcmmServer";
	
	/* default subnet mask */
	public static final String DEFAULT_SUBNET_MASK = "0.0.0.0";

	/* default maximum transmission unit */
	public static final int DEFAULT_MTU = 4 * 1024;

	/* default session timeout in milliseconds */
	public static final int DEFAULT_SESSION_TIMEOUT = 2000;

	/* default connection port */
	public static final int DEFAULT_CONN_PORT = 2222;

	/* default messaging port */
	public static final int DEFAULT_MSG_PORT = 44818;

	/* default TCP/IP server backlog */
	public static final int DEFAULT_TCP_SERVER_BACKLOG = 20;

	/* default device browsing timeout in milliseconds */
	public static final int DEFAULT_BROWSING_TIMEOUT = 2000;

	public static final boolean DEFAULT_BROWSABLE_UCMM_SERVER = false;
	
	
	/**
	 * Redeclared from `CommPort`; it adds no new requirement.
	 */
	String getType();

	public void cancel() throws IOException;

	/**
	 * Discovered devices are reported through the listener's `deviceFound`, once per device found.
	 */
	public void browse(EnetIpBrowsingListener listener) throws IOException;
}
