/*
 * Wraps the generic proxy of one notify instance and maps each operation onto one service request,
 * packing the arguments into a newly allocated buffer in wire order. For subscribe, it also reads
 * the alert id back out of the reply. The unique key given at construction is appended to the
 * connection path as a data segment; that path is built on first use and then cached.
 */
package com.ab.cip.objlib.notify;

import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.InvalidDataException;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class DefaultNotifyInstanceProxy extends DefaultCipObjectProxy
		implements NotifyInstanceProxy {
	/**
	 * Segment type byte written in front of the unique key in the connection path.
	 */
	private final static byte SIMPLE_DATA_SEGMENT = (byte) 0x80;
	private final int uniqueKey;

	/**
	 * Stays null until getConnPath builds it, then is reused by every later call.
	 */
	private EPath connPath = null;

	DefaultNotifyInstanceProxy(ObjectProxy generic, int uniqueKey) {
		super(generic);
		this.uniqueKey = uniqueKey;
	}

	@Override
	public NotifyAttributes getAttributesAll() throws IOException {
		// One Get_Attributes_All request is sent now and decoded at once, so the returned object
		// is a snapshot that will not reflect later changes.
		return new NotifyAttributesAll(this);
	}

	@Override
	public int getUniqueKey() {
		return uniqueKey;
	}

	@Override
	public EPath getConnPath() {
		if (connPath == null) {
			// Appends six bytes to the generic path: the segment type, a size of 2 words covering
			// the 4-byte key, and the key itself.
			connPath = super.getConnPath().append(
					EPath.EMPTY.append(ByteBuffer.allocate(1 + 1 + 4)
							.put(SIMPLE_DATA_SEGMENT).put((byte) 2).putInt(uniqueKey).flip()));
		}
		return connPath;
	}

	@Override
	public void delete() throws IOException {
		service(CommonServices.SRV_DELETE);
	}

	@Override
	public void refresh() throws IOException {
		service(NotifyInstance.SRV_REFRESH);
	}

	@Override
	public void unsubscribeFromAll() throws IOException {
		service(NotifyInstance.SRV_UNSUBSCRIBE_FROM_ALL);
	}

	@Override
	public ByteBuffer acknowledgeAlert(short alertType, int alertId,
			ByteBuffer alertParams) throws IOException {
		// The body is a 2-byte alert type, a 4-byte alert id and the remaining bytes of
		// alertParams; with 3 parameter bytes the body is 9 bytes.
		ByteBuffer data = ByteBuffer.allocate(2 + 4 + alertParams.remaining())
				.putShort(alertType).putInt(alertId).put(alertParams).flip();
		return service(NotifyInstance.SRV_ACKNOWLEDGE_ALERT, data);
	}

	@Override
	public int subscribe(short alertType, EPath alertPath,
			int alertMsgTypesSelection, ByteBuffer alertParams)
			throws IOException {
		ByteBuffer alertPathBuf = alertPath.getBuffer();
		int alertPathLen = alertPathBuf.remaining();
		// The path length byte counts 16-bit words, so a 6-byte path is sent as 3; with 4
		// parameter bytes the body is 2 + 1 + 6 + 4 + 4 = 17 bytes.
		ByteBuffer data = ByteBuffer
				.allocate(2 + 1 + alertPathLen + 4 + alertParams.remaining())
				.putShort(alertType)
				.put((byte) (alertPathLen / 2))
				.put(alertPathBuf)
				.putInt(alertMsgTypesSelection)
				.put(alertParams).flip();
		ByteBuffer response = service(SRV_SUBSCRIBE, data);
		try {
			// The reply holds two 2-byte fields, the 4-byte alert id and another 4-byte field;
			// only the id is returned, but all 12 bytes must be present.
			response.getShort(); // skip
			response.getShort(); // skip
			int alertId = response.getInt();
			response.getInt(); // skip
			return alertId;
		} catch (BufferUnderflowException e) {
			// A reply shorter than 12 bytes is reported as invalid data that carries the response
			// buffer, not as an underflow.
			throw new InvalidDataException(response);
		}
	}

	@Override
	public void unsubscribe(short alertType, int alertId) throws IOException {
		// The 6-byte body is the alert type followed by the alert id, which is the same pair that
		// subscribe returns the id for.
		ByteBuffer data = ByteBuffer.allocate(2 + 4).putShort(alertType)
				.putInt(alertId).flip();
		service(SRV_UNSUBSCRIBE, data);
	}

}
