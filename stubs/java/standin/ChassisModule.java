/*
 * A stand-in for a module in a Logix controller's chassis, for tests and tries: a bridge with
 * its identity and the link objects of its two ports (backplane, network). Its Message Router
 * is the project's default one (routing by class id), given identity Reset (answered as the
 * controller answers it) and Unconnected Send here: a route along the backplane (port 1) goes
 * on as the controller routes it, and the module's own network has no devices, so an address
 * there is answered at once with a routing error, as is any other port.
 */
package standin;

import com.ab.cip.EPath;
import com.ab.cip.InvalidRequestException;
import com.ab.cip.NodeImpl;
import com.ab.cip.ObjectImpl;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceRequest;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.commports.ServerUcRequest;
import com.ab.cip.objlib.identity.DefaultIdentityClassImpl;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.cip.objlib.msgrouter.DefaultMsgRouterClassImpl;
import com.ab.cip.objlib.msgrouter.MsgRouterInstanceImpl;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.internal.cip.ServerServiceRequestBase;
import com.ab.internal.cip.ServiceRequestBase;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class ChassisModule extends DefaultCipObjectImpl implements MsgRouterInstanceImpl {

	/** Unconnected Send routing errors: extended status of general status 1. */
	private static final short XST_INVALID_PORT = 0x0311;
	private static final short XST_INVALID_LINK_ADDRESS = 0x0312;

	private final Chassis chassis;
	private final short networkPort;
	private final MsgRouterInstanceImpl inner;

	ChassisModule(Chassis chassis, NodeImpl node, IdentityAttributes identity, int networkPort)
		throws IOException {
		super(node.getParentCipSystem());
		this.chassis = chassis;
		this.networkPort = (short) networkPort;
		inner = new DefaultMsgRouterClassImpl(node).getInstance();
		inner.registerClassImpl(1, new DefaultIdentityClassImpl(node.getParentCipSystem(), identity));
	}

	/** Gives the module the link object of one of its ports. */
	ChassisModule with(int classId, LinkObject link) {
		inner.registerClassImpl(classId, link.getClassImpl());
		return this;
	}

	protected short[] getAttributesAllSupportedIds() {
		return new short[0];
	}

	public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
		throw new UnsupportedAttributeException(attributeId);
	}

	public void registerClassImpl(int classId, ObjectImpl classImpl) {
		inner.registerClassImpl(classId, classImpl);
	}

	public ObjectImpl getClassImpl(int classId) {
		return inner.getClassImpl(classId);
	}

	public ByteBuffer routeUcRequest(ServerUcRequest serverUcRequest) {
		try {
			ServiceRequest request = new ServiceRequestBase(serverUcRequest.getUcRequest().duplicate());
			EPath ioi = request.getIoi();
			if (ioi.isLogical() && ioi.getLogicalType() == EPath.CLASS_ID) {
				ServerServiceRequest r = new ServerServiceRequestBase(request, serverUcRequest.getServiceContext());
				if (request.getServiceCode() == 0x52 && ioi.getLogicalValue() == 6)
					return unconnectedSend(serverUcRequest, r);
				// identity Reset: answered OK, as a device does before it resets
				if (request.getServiceCode() == 0x05 && ioi.getLogicalValue() == 1)
					return r.createOkResponse(null).getBuffer();
			}
		} catch (InvalidRequestException e) {
		} catch (SegmentException e) {
		}
		return inner.routeUcRequest(serverUcRequest);
	}

	/**
	 * Request data: tick time, timeout ticks, UINT length, request, pad to even, route size in
	 * words, reserved, route.
	 */
	private ByteBuffer unconnectedSend(ServerUcRequest serverUcRequest, ServerServiceRequest request)
		throws SegmentException {
		ByteBuffer data = request.getServiceRequest().getData();
		int len = data.getShort(2) & 0xFFFF;
		data.position(4 + len + (len % 2));
		int routeLen = 2 * (data.get() & 0xFF);
		data.get();
		EPath route = EPath.EMPTY.append(data.slice().limit(routeLen));
		if (route.isPort() && route.getPort() == 1)
			return chassis.getBackplane().routeUcRequest(serverUcRequest);
		return request.createErrorResponse((byte) 1, route.isPort() && route.getPort() == networkPort
			? XST_INVALID_LINK_ADDRESS : XST_INVALID_PORT).getBuffer();
	}
}
