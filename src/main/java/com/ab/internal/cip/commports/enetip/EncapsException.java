/*
 * Turns an error into a reply: the constructor writes the status into the given packet's header,
 * so the carried packet is ready to send back.
 */
package com.ab.internal.cip.commports.enetip;

import java.io.IOException;

class EncapsException extends IOException {

	private EncapsPacket packet;

	public EncapsException(EncapsPacket p, int status) {
		super(new StringBuffer("status ").append(status).toString());
		p.header.setStatus(status);
		this.packet = p;
	}

	public EncapsPacket getPacket() {
		return this.packet;
	}
}
