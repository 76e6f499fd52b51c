/*
 * Client proxy that forwards addressing and service calls to a generic ObjectProxy and adds three
 * raw attribute readers built on those calls. getRawAttributesAll and getRawAttributeList send one
 * request to this object. getRawAttributeSingle instead addresses a derived object whose path ends
 * in the attribute id, and sends the request in this object's service mode. The notify and class
 * proxies extend this class.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.ServiceException;
import com.ab.cip.ServiceMode;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.ServiceResponseListener;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class DefaultCipObjectProxy implements ObjectProxy {
	/**
	 * Every ObjectProxy method here delegates to this object.
	 */
	private ObjectProxy generic;

	public DefaultCipObjectProxy(ObjectProxy generic) {
		this.generic = generic;
	}

	@Override
	public EPath getIoi() {
		return generic.getIoi();
	}

	@Override
	public EPath getConnPath() {
		return generic.getConnPath();
	}

	@Override
	public NodeProxy getParentNode() {
		return generic.getParentNode();
	}

	@Override
	public ServiceMode getServiceMode() {
		return generic.getServiceMode();
	}

	@Override
	public void forceServiceMode(ServiceMode mode) {
		generic.forceServiceMode(mode);
	}

	@Override
	public ServiceRequest createServiceRequest(byte service, ByteBuffer data) {
		return generic.createServiceRequest(service, data);
	}

	@Override
	public ServiceResponseListener sendServiceRequest(ServiceRequest request,
			int responseTimeout) throws IOException {
		return generic.sendServiceRequest(request, responseTimeout);
	}

	@Override
	public ByteBuffer service(byte service, ByteBuffer data,
			int responseTimeout) throws IOException {
		return generic.service(service, data, responseTimeout);
	}

	@Override
	public ByteBuffer service(byte service, ByteBuffer data)
			throws IOException {
		return generic.service(service, data);
	}

	@Override
	public ByteBuffer service(byte service, int responseTimeout)
			throws IOException {
		return generic.service(service, responseTimeout);
	}

	@Override
	public ByteBuffer service(byte service) throws IOException {
		return generic.service(service);
	}

	public ByteBuffer getRawAttributesAll() throws IOException {
		// Returns the reply data undecoded; NotifyAttributesAll is one caller that parses it.
		return service(CommonServices.SRV_GET_ATTRIBUTES_ALL);
	}

	public ByteBuffer getRawAttributeSingle(short attributeId)
			throws IOException {
		// The attribute is reached by appending an attribute id segment to this object's path and
		// asking the parent node for a proxy of that path.
		ObjectProxy attribute = getParentNode().getCipObject(
				getIoi().appendLogical(
						EPath.ATTRIBUTE_ID, attributeId));
		// Copying the service mode makes the attribute request go out the same way as this
		// object's own requests.
		attribute.forceServiceMode(getServiceMode());
		try {
			return attribute.service(CommonServices.SRV_GET_ATTRIBUTE_SINGLE);
		} catch (ServiceException e) {
			// Only the attribute-not-supported status becomes UnsupportedAttributeException, so
			// callers can tell a missing attribute from other failures, which are rethrown
			// unchanged.
			if (e.getResponse().getStatus() == ServiceResponse.ST_ATTRIBUTE_NOT_SUPPORTED)
				throw new UnsupportedAttributeException(attributeId);
			throw e;
		}
	}

	public ByteBuffer getRawAttributeList(short[] attributeIds)
			throws IOException {
		// The request body is a 2-byte count followed by each 2-byte id, so three ids make 8
		// bytes; the reply is the count, id, status and data list that AbstractAttributeList
		// decodes.
		ByteBuffer attribs = ByteBuffer.allocate(2 + 2 * attributeIds.length);
		attribs.putShort((short) attributeIds.length);
		for (int i = 0; i < attributeIds.length; i++) {
			attribs.putShort(attributeIds[i]);
		}
		return service(CommonServices.SRV_GET_ATTRIBUTE_LIST, attribs.flip());
	}

}
