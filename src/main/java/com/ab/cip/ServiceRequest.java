/*
 * Service request seen as its service code, IOI, data and whole buffer.
 */
package com.ab.cip;

import com.ab.io.ByteBuffer;

public interface ServiceRequest {

	public byte getServiceCode();

	public EPath getIoi();

	public ByteBuffer getData();

	public ByteBuffer getBuffer();

}
