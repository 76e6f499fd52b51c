/*
 * Base for a thread that receives encapsulation packets in a loop and passes each one to
 * handlePacket. Subclasses provide the transport through sendPacket, receivePacket and
 * setSoTimeout.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.io.ServiceThread;

import java.io.IOException;

abstract class EncapsDriver extends ServiceThread {

	final EnetIpCommPortBase commPort;

	public EncapsDriver(String name, EnetIpCommPortBase commPort) {
		super(name);
		this.commPort = commPort;
	}

	protected abstract void setSoTimeout(int timeout) throws IOException ;

	protected abstract void sendPacket(EncapsPacket p) throws IOException ;

	protected abstract EncapsPacket receivePacket() throws IOException ;

	/**
	 * Packets with options set or a non-success status are dropped without a reply. When a handler
	 * throws EncapsException, its packet is sent back with the status the exception already set.
	 * Any other IOException propagates out of bodyImpl and ends the loop.
	 */
	protected final void bodyImpl() throws IOException {
		while(isActive()) {
			EncapsPacket p = receivePacket();
			// only packets with zero options and success status are handled
			if (p.header.getOptions() != EncapsHeader.ZERO_OPTIONS || p.header.getStatus() != EncapsHeader.ST_SUCCESS)
				continue;
			try {
				handlePacket(p);
			}
			catch (EncapsException e) {
				sendPacket(e.getPacket());
			}
		}
	}

	protected abstract void handlePacket(EncapsPacket p) throws IOException ;
}
