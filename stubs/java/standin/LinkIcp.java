/*
 * A stand-in for a Logix controller's ICP object (class 0x66), for tests and tries: the
 * backplane port of a device in the chassis (the controller's, and each module's). Attributes
 * 1-8 are USINTs: received bad multicast CRCs, multicast CRC error threshold, received bad CRCs,
 * receive bus timeouts, transmitted bad CRCs, transmit bus timeouts, transmit retry limit, ICP
 * status; 9 the device's slot (UINT), 10 the chassis revision (major, minor USINTs), 11 the
 * chassis serial number (UDINT), 12 the chassis size (UINT). A backplane of the stand-in has no
 * errors, so the counters and the status stay 0; Reset (0x05) is answered as a device does.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.io.ByteBuffer;

class LinkIcp extends LinkObject {

	static final int CLASS_ID = 0x66;

	private static final int CRC_ERROR_THRESHOLD = 15;
	private static final int TX_RETRY_LIMIT = 3;

	private final int slot;

	LinkIcp(CipSystem parent, int slot) {
		super(parent, new short[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
		this.slot = slot;
	}

	public ServiceResponse handleServiceRequest(ServerServiceRequest request, EPath path) {
		if (request.getServiceRequest().getServiceCode() == 0x05 && path.isEmpty())
			return request.createOkResponse(null);
		return super.handleServiceRequest(request, path);
	}

	public ByteBuffer getRawAttributeSingle(short id) throws UnsupportedAttributeException {
		switch (id) {
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
			return usint(0);
		case 2:
			return usint(CRC_ERROR_THRESHOLD);
		case 7:
			return usint(TX_RETRY_LIMIT);
		case 9:
			return uint(slot);
		case 10:
			return ByteBuffer.allocate(2).put(Chassis.MAJOR_REVISION).put(Chassis.MINOR_REVISION).rewind();
		case 11:
			return udint(Chassis.SERIAL_NUMBER);
		case 12:
			return uint(Chassis.SIZE);
		default:
			throw new UnsupportedAttributeException(id);
		}
	}
}
