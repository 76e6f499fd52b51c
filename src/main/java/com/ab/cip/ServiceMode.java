/*
 * Two identity-compared instances; the private constructor prevents any others.
 */
package com.ab.cip;

public class ServiceMode {

	public final static ServiceMode CONNECTED = new ServiceMode();

	public final static ServiceMode UNCONNECTED = new ServiceMode();

	private ServiceMode() {
	}

}
