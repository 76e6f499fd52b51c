/*
 * Holds one CIP service request both as parts and as encoded bytes: service code, path size in
 * 16-bit words, path bytes, then request data. One constructor encodes the parts into a new
 * buffer. The other parses a received buffer, keeping a slice of the whole message and splitting
 * out the path and data. Getters hand out read-only rewound views rather than the fields
 * themselves.
 */
package com.ab.internal.cip;

import com.ab.cip.EPath;
import com.ab.cip.InvalidRequestException;
import com.ab.cip.ServiceRequest;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

public class ServiceRequestBase implements ServiceRequest {

	private static final ByteBuffer NO_DATA = ByteBuffer.allocate(0);

	private final ByteBuffer request;
	private final byte serviceCode;
	private final EPath ioi;
	private final ByteBuffer data;

	public ServiceRequestBase(byte serviceCode, EPath ioi, ByteBuffer data) {
		this.serviceCode = serviceCode;
		this.ioi = ioi;
		this.data = (data == null) ? NO_DATA : data.slice();
		ByteBuffer tb = this.ioi.getBuffer();
		// The size byte counts words, so a 6-byte path gives 3. Putting tb consumes the path view,
		// and flip leaves position 0 with the limit at the total written.
		this.request = ByteBuffer.allocate(2 + tb.remaining()
				+ this.data.limit()).put(this.serviceCode).put((byte)(tb.remaining() >> 1)).put(tb).put(this.data).flip();
	}

	public ServiceRequestBase(ByteBuffer request) throws InvalidRequestException {
		this.request = request.slice();
		try {
			this.serviceCode = request.get();
			// The unsigned size byte is doubled, so 0x03 means 6 path bytes. These reads advance
			// the caller's buffer, which ends up past the path.
			int pathLen = (request.get() & 0xFF) << 1;
			ByteBuffer tb = request.slice().limit(pathLen);
			request.position(request.position() + pathLen);
			this.ioi = EPath.EMPTY.append(tb);
			this.data = request.slice();
		}
		catch (BufferUnderflowException e) {
			throw new InvalidRequestException(request);
		}
		catch (IllegalArgumentException e) {
			throw new InvalidRequestException(request);
		}
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append("[service=")
			.append(this.serviceCode).append("").append(this.ioi)
			.append(", data=").append(this.data.rewind()).append(']').toString();
	}

	public ByteBuffer getBuffer() {
		return this.request.asReadOnlyBuffer().rewind();
	}

	public byte getServiceCode() {
		return this.serviceCode;
	}

	public EPath getIoi() {
		return this.ioi;
	}

	public ByteBuffer getData() {
		return this.data.asReadOnlyBuffer().rewind();
	}
}
