/*
 * A stand-in for a Logix controller's Message Router, for tests and tries. It holds the
 * project's default router (DefaultMsgRouterClassImpl's instance: the class registry and routing
 * by class id) and first serves what that one cannot:
 * - requests on a symbolic path (tag Read/Write/Read-Modify-Write, program-scope symbols), given
 *   to the DataTable;
 * - Unconnected Send (class 6, 0x52): port 1 (backplane), slot N hands the embedded request to
 *   the module in that slot (slot 0 is this router), an empty slot is answered at once;
 * - Forward Open (class 6, 0x54/0x5B) whose path starts with port 1, slot N: the port segment is
 *   taken off and the rest goes to the default connection manager, which opens the class 3
 *   connection here (handleOpeningRequest) for that slot's module;
 * - identity Reset (class 1, 0x05): answered OK, as a device does before it resets.
 * Class 3 connections are accepted here (not in the default router) so their requests come
 * through routeUcRequest too.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.InvalidRequestException;
import com.ab.cip.ObjectImpl;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceContext;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.commports.ServerUcRequest;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.Connectable;
import com.ab.cip.connections.Connector;
import com.ab.cip.connections.ServerOpeningRequest;
import com.ab.cip.objlib.msgrouter.MsgRouterClassImpl;
import com.ab.cip.objlib.msgrouter.MsgRouterInstanceImpl;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;
import com.ab.internal.cip.ServerServiceRequestBase;
import com.ab.internal.cip.ServiceRequestBase;
import com.ab.internal.cip.connections.ExplicitServerConnection;
import com.ab.io.ByteBuffer;
import com.ab.io.ServiceThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ControllerRouter extends DefaultCipObjectImpl implements MsgRouterInstanceImpl, Connectable {

	/** Unconnected Send routing errors: extended status of general status 1. */
	static final short XST_INVALID_PORT = 0x0311;
	static final short XST_INVALID_LINK_ADDRESS = 0x0312;

	private final DataTable dataTable;
	/** slot number (Integer) to the MsgRouterInstanceImpl of the module in that slot */
	private final Map slots = new HashMap();
	/** the module a Forward Open being handled on this thread connects to */
	private final ThreadLocal opening = new ThreadLocal();
	private MsgRouterInstanceImpl inner;

	ControllerRouter(CipSystem parent, ControllerProject project) {
		super(parent);
		dataTable = new DataTable(project);
	}

	/** Takes the default router in and gives the class object to register under class 2. */
	MsgRouterClassImpl wrap(MsgRouterInstanceImpl defaultRouter) {
		inner = defaultRouter;
		return new RouterClass(getParentCipSystem(), this);
	}

	MsgRouterInstanceImpl getInstance() {
		return this;
	}

	Map getSlots() {
		return slots;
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
		ServerServiceRequest request;
		try {
			request = new ServerServiceRequestBase(new ServiceRequestBase(
				serverUcRequest.getUcRequest().duplicate()), serverUcRequest.getServiceContext());
		} catch (InvalidRequestException e) {
			return inner.routeUcRequest(serverUcRequest);
		}
		ServiceResponse response = null;
		try {
			EPath ioi = request.getServiceRequest().getIoi();
			byte service = request.getServiceRequest().getServiceCode();
			ObjectImpl task = ioi.isExtSymbolic() ? ((TaskObject) getClassImpl(TaskObject.ID)).getTask(ioi.getExtSymbol()) : null;
			if (task != null) // a task named by its symbol
				response = task.handleServiceRequest(request, ioi.trailSegments());
			else if (ioi.isExtSymbolic())
				response = dataTable.handle(request, ioi);
			else if (ioi.isLogical() && ioi.getLogicalType() == EPath.CLASS_ID) {
				int classId = ioi.getLogicalValue();
				if (classId == 6 && service == 0x52)
					response = unconnectedSend(request);
				else if (classId == 6 && (service == 0x54 || service == 0x5B))
					response = forwardOpen(request, ioi);
				else if (classId == 1 && service == 0x05)
					response = request.createOkResponse(null);
			}
		} catch (SegmentException e) {
			response = request.createErrorResponse((byte) 4);
		} catch (RuntimeException e) {
			// a request too short for its service (a thrown exception would end the node)
			response = request.createErrorResponse((byte) 0x13);
		}
		if (response == null)
			return inner.routeUcRequest(serverUcRequest);
		return response.getBuffer();
	}

	/**
	 * Request data: tick time, timeout ticks, UINT length, request, pad to even, route size in
	 * words, reserved, route (port segment first).
	 */
	private ServiceResponse unconnectedSend(final ServerServiceRequest request) throws SegmentException {
		ByteBuffer data = request.getServiceRequest().getData();
		byte tick = data.get();
		byte ticks = data.get();
		int len = data.getShort() & 0xFFFF;
		final ByteBuffer embedded = data.slice().limit(len);
		data.position(data.position() + len + (len % 2));
		int routeLen = 2 * (data.get() & 0xFF);
		data.get();
		EPath route = EPath.EMPTY.append(data.slice().limit(routeLen));
		MsgRouterInstanceImpl module = findModule(route);
		if (module == null)
			return request.createErrorResponse((byte) 1, route.isPort() && route.getPort() == 1
				? XST_INVALID_LINK_ADDRESS : XST_INVALID_PORT);
		EPath rest = route.trailSegments();
		final ByteBuffer forward;
		if (rest.isEmpty())
			forward = embedded;
		else {
			// a further hop: the module gets an Unconnected Send along the rest of the route
			ByteBuffer rb = rest.getBuffer();
			ByteBuffer fd = ByteBuffer.allocate(6 + len + (len % 2) + rb.remaining())
				.put(tick).put(ticks).putShort((short) len).put(embedded.duplicate());
			if (len % 2 == 1)
				fd.put((byte) 0);
			fd.put((byte) (rb.remaining() / 2)).put((byte) 0).put(rb).flip();
			forward = new ServiceRequestBase((byte) 0x52, EPath.EMPTY.appendLogical(EPath.CLASS_ID, 6)
				.appendLogical(EPath.INSTANCE_ID, 1), fd).getBuffer();
		}
		final ServiceContext context = request.getServiceContext();
		ByteBuffer reply = module.routeUcRequest(new ServerUcRequest() {
			public ByteBuffer getUcRequest() {
				return forward;
			}

			public void sendUcResponse(ByteBuffer response) {
			}

			public ServiceContext getServiceContext() {
				return context;
			}
		});
		return new RawResponse(reply);
	}

	/** The module at the route's first segment (port 1, slot), or null. */
	private MsgRouterInstanceImpl findModule(EPath route) throws SegmentException {
		if (!route.isPort() || route.getPort() != 1)
			return null;
		return (MsgRouterInstanceImpl) slots.get(new Integer(route.getByteLinkAddress() & 0xFF));
	}

	/**
	 * Forward Open data: 35 bytes (39 for the large form) before the path size in words, then
	 * the connection path. A path through the backplane loses its port segment here.
	 */
	private ServiceResponse forwardOpen(ServerServiceRequest request, EPath ioi) throws SegmentException {
		ByteBuffer data = request.getServiceRequest().getData();
		int at = request.getServiceRequest().getServiceCode() == 0x5B ? 39 : 35;
		if (data.limit() <= at + 1)
			return null;
		EPath path = EPath.EMPTY.append(data.duplicate().position(at + 1).slice());
		if (!path.isPort())
			return null;
		MsgRouterInstanceImpl module = findModule(path);
		if (module == null)
			return request.createErrorResponse((byte) 1, path.getPort() == 1
				? XST_INVALID_LINK_ADDRESS : XST_INVALID_PORT);
		ByteBuffer rest = path.trailSegments().getBuffer();
		ByteBuffer stripped = ByteBuffer.allocate(at + 1 + rest.remaining())
			.put(data.duplicate().limit(at)).put((byte) (rest.remaining() / 2)).put(rest).flip();
		ServerServiceRequest open = new ServerServiceRequestBase(new ServiceRequestBase(
			request.getServiceRequest().getServiceCode(), ioi, stripped), request.getServiceContext());
		opening.set(module);
		try {
			return inner.getClassImpl(6).handleServiceRequest(open, ioi.trailSegments());
		} finally {
			opening.set(null);
		}
	}

	/**
	 * Class 3 connections to the Message Router: as the default router accepts them, but their
	 * requests go through routeUcRequest of this router (or of the module a backplane Forward
	 * Open named).
	 */
	public ServiceResponse handleOpeningRequest(ServerOpeningRequest serverOpeningRequest,
			EPath remainingConnPath) {
		ConnParams cp = serverOpeningRequest.getOpeningRequest().getConnParams();
		if (cp.getXportClass() != 3 || cp.getProductionTrigger() != 32)
			return serverOpeningRequest.refuseConnection((byte) 1, (short) 259);
		final MsgRouterInstanceImpl target = opening.get() != null
			? (MsgRouterInstanceImpl) opening.get() : this;
		try {
			final ExplicitServerConnection conn = new ExplicitServerConnection(
				Connector.acceptClass3ServerConnection(serverOpeningRequest.getOpeningRequest()));
			new ServiceThread("ExplicitConnection") {
				protected void bodyImpl() throws IOException {
					while (conn.isOpen()) {
						ServerUcRequest serverUcRequest = conn.receiveConnRequest();
						serverUcRequest.sendUcResponse(target.routeUcRequest(serverUcRequest));
					}
				}
			}.start();
			return serverOpeningRequest.acceptConnection(conn);
		} catch (IOException e) {
			return serverOpeningRequest.refuseConnection((byte) 1, (short) 796);
		}
	}

	/** A reply another router has already encoded. */
	private static class RawResponse implements ServiceResponse {
		private final ByteBuffer reply;

		RawResponse(ByteBuffer reply) {
			this.reply = reply;
		}

		public ByteBuffer getBuffer() {
			return reply.duplicate().rewind();
		}

		public byte getServiceCode() {
			return (byte) (reply.get(0) & 0x7F);
		}

		public byte getStatus() {
			return reply.get(2);
		}

		public ByteBuffer getFullExtStatus() {
			return reply.duplicate().position(4).slice().limit(2 * reply.get(3));
		}

		public short getExtStatus() {
			return reply.get(3) > 0 ? reply.getShort(4) : 0;
		}

		public ByteBuffer getData() {
			return reply.duplicate().position(4 + 2 * reply.get(3)).slice();
		}
	}

	/** The class object registered under class 2; its one instance is the router. */
	private static class RouterClass extends SingleInstanceClassImpl implements MsgRouterClassImpl {
		RouterClass(CipSystem parent, ControllerRouter router) {
			super(parent, router);
		}

		public MsgRouterInstanceImpl getInstance() {
			return (MsgRouterInstanceImpl) getInstanceImpl(1);
		}
	}
}
