/*
 * Holds one CIP service reply both as parts and as encoded bytes: service code, a reserved byte,
 * general status, extended status size in 16-bit words, the extended status words, then reply
 * data. The parsing constructor splits a received buffer. When the general status is non-zero it
 * throws ServiceException carrying the parsed object. The other constructor encodes a reply from
 * its parts.
 */
package com.ab.internal.cip;

import com.ab.cip.InvalidResponseException;
import com.ab.cip.ServiceException;
import com.ab.cip.ServiceResponse;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class ServiceResponseBase implements ServiceResponse {

	private static final ByteBuffer NO_DATA = ByteBuffer.allocate(0);

	private final ByteBuffer response;
	private final byte serviceCode;
	private final byte status;
	private final ByteBuffer fullExtStatus;
	private final ByteBuffer data;

	public ServiceResponseBase(ByteBuffer response) throws IOException {
		this.response = response.slice();
		try {
			this.serviceCode = response.get();
			response.get(); // reserved
			this.status = response.get();
			// The size counts words, so 2 means 4 extended status bytes.
			int extStatusLen = response.get() << 1;
			this.fullExtStatus = response.slice().limit(extStatusLen);
			response.position(response.position() + extStatusLen);
			this.data = response.slice();
		}
		catch (BufferUnderflowException e) {
			throw new InvalidResponseException(response);
		}
		catch (IllegalArgumentException e) {
			throw new InvalidResponseException(response);
		}
		// The check runs only after every field is assigned, so the response carried by the
		// exception still exposes status, extended status and data.
		if (this.status != 0)
			throw new ServiceException(this);
	}

	public ServiceResponseBase(byte serviceCode, byte status, short extStatus, ByteBuffer data) {
		this.serviceCode = serviceCode;
		this.status = status;
		this.fullExtStatus = (extStatus == 0) ? NO_DATA
			: ByteBuffer.allocate(2).putShort(extStatus).rewind();
		this.data = (data == null) ? NO_DATA : data.slice();
		int esl = this.fullExtStatus.remaining();
		// The encoded service code gets its high bit set to mark a reply, while serviceCode keeps
		// the code as passed in. Parsed replies keep the byte as received. A non-zero extStatus
		// adds 2 bytes and a size byte of 1: extStatus 0x0105 with 3 data bytes gives 4 + 2 + 3 =
		// 9 bytes.
		this.response = ByteBuffer.allocate(4 + esl + this.data.remaining())
			.put((byte)(serviceCode | (byte)0x80)).put((byte)0).put(status)
			.put((byte)(esl >> 1)).put(this.fullExtStatus).put(this.data).flip();
	}

	public ByteBuffer getBuffer() {
		return this.response.asReadOnlyBuffer().rewind();
	}

	public byte getServiceCode() {
		return this.serviceCode;
	}

	public byte getStatus() {
		return this.status;
	}

	public ByteBuffer getFullExtStatus() {
		return this.fullExtStatus.asReadOnlyBuffer().rewind();
	}

	public short getExtStatus() {
		// Only the first extended status word is returned. With none present the result is 0.
		if (fullExtStatus.limit() >= 2)
			return fullExtStatus.getShort(0);
		else
			return 0;
	}

	public ByteBuffer getData() {
		return this.data.asReadOnlyBuffer().rewind();
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append("[service=")
			.append(this.serviceCode).append(", status=").append(this.status).append(", extStatus=")
			.append(this.fullExtStatus).append(", data=").append(this.data).append(']').toString();
	}
}
