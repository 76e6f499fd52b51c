/*
 * A stand-in for the ControlNet object (class 0xF0) of a ControlNet bridge module in a Logix
 * controller's chassis, for tests and tries. Where Am I (0x4E) answers the module's node
 * address (USINT); attribute 132 starts with it too, as a browser reads it.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.io.ByteBuffer;

class LinkControlNet extends LinkObject {

	static final int CLASS_ID = 0xF0;

	private static final byte WHERE_AM_I = 0x4E;

	private final int macId;

	LinkControlNet(CipSystem parent, int macId) {
		super(parent, new short[] {132});
		this.macId = macId;
	}

	public ServiceResponse handleServiceRequest(ServerServiceRequest request, EPath path) {
		if (request.getServiceRequest().getServiceCode() == WHERE_AM_I && path.isEmpty())
			return request.createOkResponse(usint(macId));
		return super.handleServiceRequest(request, path);
	}

	public ByteBuffer getRawAttributeSingle(short id) throws UnsupportedAttributeException {
		if (id == 132)
			return usint(macId);
		throw new UnsupportedAttributeException(id);
	}
}
