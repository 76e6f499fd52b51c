/*
 * Server-side base for a class object that routes each request by its leading instance id segment.
 * Instance 0 goes to the class's own handling, and any other instance goes to the object returned
 * by getInstanceImpl, with the instance segment removed from the path. Service requests and
 * connection-opening requests follow the same routing. A path whose first segment is not an
 * instance id is treated as instance 1, and a malformed path produces a path-segment error or a
 * refused connection.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.ObjectImpl;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.connections.Connectable;
import com.ab.cip.connections.ServerOpeningRequest;
import com.ab.cip.objlib.connman.ConnManInstance;

/**
 * Default class implementation.
 */
public abstract class DefaultCipClassImpl extends DefaultCipObjectImpl
		implements Connectable {
	public DefaultCipClassImpl(CipSystem parent) {
		super(parent);
	}

	@Override
	public final ServiceResponse handleServiceRequest(
			ServerServiceRequest serverServiceRequest, EPath remainingIoi) {
		try {
			// If there is no instance segment, the request goes to instance 1, so a path holding
			// only an attribute segment reaches the first instance, not the class.
			int instanceId = 1;
			// instance id segment
			if (remainingIoi.getLogicalType() == EPath.INSTANCE_ID) {
				instanceId = remainingIoi.getLogicalValue();
				// The instance segment is dropped so the target sees only what follows it, such as
				// an attribute segment.
				remainingIoi = remainingIoi.trailSegments();
			}
			// Instance 0 addresses the class itself.
			if (instanceId == 0)
				return handleServiceRequestImpl(serverServiceRequest,
						remainingIoi);

			ObjectImpl instanceImpl = getInstanceImpl(instanceId);
			// A null result means no such instance exists, so the reply is an instance-undefined
			// error.
			if (instanceImpl == null)
				return serverServiceRequest
						.createErrorResponse(ServiceResponse.ST_INSTANCE_UNDEFINED);

			return instanceImpl.handleServiceRequest(serverServiceRequest,
					remainingIoi);
		} catch (SegmentException e) {
			// A path that cannot be read as segments is answered with a path-segment error instead
			// of propagating the exception.
			return serverServiceRequest
					.createErrorResponse(ServiceResponse.ST_PATH_SEGMENT_ERROR);
		}
	}

	protected ServiceResponse handleServiceRequestImpl(
			ServerServiceRequest serverServiceRequest, EPath remainingIoi) {
		// By default, the class answers with the attribute services of DefaultCipObjectImpl, using
		// the path that remains after the instance segment.
		return super.handleServiceRequest(serverServiceRequest, remainingIoi);
	}

	@Override
	public final ServiceResponse handleOpeningRequest(
			ServerOpeningRequest serverOpeningRequest, EPath remainingConnPath) {
		try {
			int instanceId = 1;
			// instance id segment
			if (remainingConnPath.getLogicalType() == EPath.INSTANCE_ID) {
				instanceId = remainingConnPath.getLogicalValue();
				remainingConnPath = remainingConnPath.trailSegments();
			}
			if (instanceId == 0)
				return handleOpeningRequestImpl(serverOpeningRequest,
						remainingConnPath);

			ObjectImpl instanceImpl = getInstanceImpl(instanceId);
			// instanceof is false for null, so an unknown instance and an instance that cannot
			// accept connections are both refused as destination unknown.
			if (!(instanceImpl instanceof Connectable))
				return serverOpeningRequest
						.refuseConnection(ServiceResponse.ST_DESTINATION_UNKNOWN);
			return ((Connectable) instanceImpl).handleOpeningRequest(
					serverOpeningRequest, remainingConnPath);
		} catch (SegmentException e) {
			return serverOpeningRequest.refuseConnection(
					ServiceResponse.ST_CONNECTION_FAILURE, ConnManInstance.XST_INVALID_SEGMENT_TYPE_IN_PATH);
		}
	}

	protected ServiceResponse handleOpeningRequestImpl(
			ServerOpeningRequest serverOpeningRequest, EPath remainingConnPath) {
		// The class itself refuses every connection unless a subclass overrides this method.
		return serverOpeningRequest.refuseConnection(
				ServiceResponse.ST_CONNECTION_FAILURE, ConnManInstance.XST_INVALID_SEGMENT_TYPE_IN_PATH);
	}

	/**
	 * Returns null for an id that has no instance; it is called for every id except 0.
	 */
	protected abstract ObjectImpl getInstanceImpl(int id);

}
