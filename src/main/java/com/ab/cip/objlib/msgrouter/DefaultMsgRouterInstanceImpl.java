/*
 * Routes requests received on the device to class implementations registered by class ID, and
 * accepts explicit connections whose requests go through the same routing. A request path must
 * begin with a class segment; the rest of the path is handed to the registered class object, which
 * builds the response. Parse, routing and handler failures are turned into CIP error responses
 * instead of being thrown. The class map is filled by registerClassImpl and read by routing,
 * including from connection threads.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.EPath;
import com.ab.cip.InvalidRequestException;
import com.ab.cip.NodeImpl;
import com.ab.cip.ObjectImpl;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.commports.ServerUcRequest;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.Connectable;
import com.ab.cip.connections.Connector;
import com.ab.cip.connections.OpeningRequest;
import com.ab.cip.connections.ServerOpeningRequest;
import com.ab.cip.objlib.connman.ConnManInstance;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.internal.cip.ServerServiceRequestBase;
import com.ab.internal.cip.ServiceRequestBase;
import com.ab.internal.cip.ServiceResponseBase;
import com.ab.internal.cip.connections.ExplicitServerConnection;
import com.ab.io.ByteBuffer;
import com.ab.io.ServiceThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class DefaultMsgRouterInstanceImpl extends DefaultCipObjectImpl implements MsgRouterInstanceImpl, Connectable {

	/**
	 * Service code put in the reply when the request is too short to hold one.
	 */
	private final static byte NO_SERVICE_CODE = (byte) 0x80;
	/**
	 * Maps boxed class IDs to their class ObjectImpl.
	 */
	private final Map classes = new HashMap();

	public DefaultMsgRouterInstanceImpl(NodeImpl parent) {
		super(parent.getParentCipSystem());
	}

	/**
	 * The router has no attributes of its own: the all-attributes list is empty and every
	 * single-attribute read reports the ID as unsupported.
	 */
	protected short[] getAttributesAllSupportedIds() {
		return new short[0];
	}

	public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
		throw new UnsupportedAttributeException(attributeId);
	}
	
	/**
	 * Services addressed to the router object itself are not served; routing is done by
	 * routeUcRequest instead.
	 */
	public ServiceResponse handleServiceRequest(ServerServiceRequest serverServiceRequest,
			EPath remainingIoi) {
		return serverServiceRequest.createErrorResponse(ServiceResponse.ST_SERVICE_NOT_SUPPORTED);
	}

	public ServiceResponse handleOpeningRequest(ServerOpeningRequest serverOpeningRequest,
			EPath remainingConnPath) {
		final OpeningRequest or = serverOpeningRequest.getOpeningRequest();
		final ConnParams cp = or.getConnParams();
		
		// Only class 3 transport with application trigger, an explicit messaging connection, is
		// accepted; any other pairing is refused with a transport/trigger extended status.
		if ((cp.getXportClass() == ConnParams.XPORT_CLASS_3)	&& (cp.getProductionTrigger() == ConnParams.TRIGGER_APPLICATION)) { // explicit
			try {
				// If accepting or wrapping the connection throws IOException, the open is refused
				// with a miscellaneous extended status.
				final ExplicitServerConnection conn = new ExplicitServerConnection(Connector.acceptClass3ServerConnection(or));

				// One thread per connection handles its requests in order, routing each and
				// sending the reply before receiving the next, until the connection is no longer
				// open. It is started before the accept response is returned.
				new ServiceThread("ExplicitConnection") { //$NON-NLS-1$
					protected void bodyImpl() throws IOException {
						while (conn.isOpen()) {
							ServerUcRequest serverUcRequest = conn.receiveConnRequest();
							serverUcRequest.sendUcResponse(routeUcRequest(serverUcRequest));
						}
					}
				}.start();

				return serverOpeningRequest.acceptConnection(conn);
			} catch (IOException e) {
				return serverOpeningRequest.refuseConnection(ServiceResponse.ST_CONNECTION_FAILURE,
					ConnManInstance.XST_MISCELLANEOUS);
			}

		} else { // bad connection param
			return serverOpeningRequest.refuseConnection(ServiceResponse.ST_CONNECTION_FAILURE,
				ConnManInstance.XST_TRANSPORT_TRIGGER_NOT_SUPPORTED);
		}
	}

	public void registerClassImpl(int classId, ObjectImpl classImpl) {
		// A second registration for the same class ID throws IllegalArgumentException and leaves
		// the first in place.
		if (getClassImpl(classId) != null)
			throw new IllegalArgumentException(new StringBuffer("object ")
				.append(classId)
				.append(" already registered")
				.toString());

		classes.put(new Integer(classId), classImpl);
	}

	public ObjectImpl getClassImpl(int classId) {
		// Returns null when nothing is registered under the ID.
		return (ObjectImpl) classes.get(new Integer(classId));
	}
	
	public ByteBuffer routeUcRequest(ServerUcRequest serverUcRequest) {
		final ByteBuffer ucRequest = serverUcRequest.getUcRequest();
		// Saved before parsing so the error path can read the service code by absolute index
		// wherever parsing left the buffer.
		final int serviceCodePosition = ucRequest.position();
		ServiceResponse serviceResponse;
		
		try {
			final ServerServiceRequest serverServiceRequest = new ServerServiceRequestBase(
				new ServiceRequestBase(ucRequest), serverUcRequest.getServiceContext());
			serviceResponse = routeServiceRequest(serverServiceRequest);
		} catch (InvalidRequestException e) {
			try {
				final byte serviceCode = ucRequest.get(serviceCodePosition);
				serviceResponse = new ServiceResponseBase(serviceCode, ServiceResponse.ST_PATH_SEGMENT_ERROR, ServiceResponse.XST_NONE, null);
			} catch (IndexOutOfBoundsException ee) {
				serviceResponse = new ServiceResponseBase(NO_SERVICE_CODE, ServiceResponse.ST_PATH_SIZE_INVALID, ServiceResponse.XST_NONE, null);			
			} 
		}
		
		return serviceResponse.getBuffer();
	}
	
	private ServiceResponse routeServiceRequest(ServerServiceRequest serverServiceRequest) {
		try {
			final EPath ioi = serverServiceRequest.getServiceRequest().getIoi();
			// The first segment must be a logical class ID; for example a path class 1, instance 1
			// looks up class 1 and passes the trailing instance segment on.
			if (ioi.getLogicalType() != EPath.CLASS_ID)
				return serverServiceRequest.createErrorResponse(ServiceResponse.ST_DESTINATION_UNKNOWN);

			final int classId = ioi.getLogicalValue();
			final ObjectImpl classImpl = getClassImpl(classId);
			if (classImpl == null)
				return serverServiceRequest.createErrorResponse(ServiceResponse.ST_CLASS_UNSUPPORTED);

			final ServiceResponse response = classImpl.handleServiceRequest(serverServiceRequest, ioi.trailSegments());
			// A null from a handler is thrown here so the catch below reports it as an embedded
			// service error.
			if (response == null)
				throw new NullPointerException("response is null");

			return response;
		} catch (SegmentException e) {
			return serverServiceRequest.createErrorResponse(ServiceResponse.ST_PATH_SEGMENT_ERROR);
		} catch (Exception e) {
			return serverServiceRequest.createErrorResponse(
				ServiceResponse.ST_EMBEDDED_SERVICE_ERROR,
				ServiceResponse.XST_REMOTE_EXCEPTION,
				ByteBuffer.wrap(e.toString().getBytes()));
		}
	}
}
