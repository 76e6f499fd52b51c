/*
 * Client-side handle on a remote object, addressed by its IOI and connection path; its service
 * mode can be read or forced. Requests can be built and sent with a listener, or issued through
 * the service overloads, which return response data.
 */
package com.ab.cip;

import com.ab.cip.connections.Target;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface ObjectProxy extends Target {

	public EPath getIoi();

	public EPath getConnPath();

	public NodeProxy getParentNode();

	public ServiceMode getServiceMode();

	public void forceServiceMode(ServiceMode mode);

	public ServiceRequest createServiceRequest(byte serviceCode, ByteBuffer
			data);

	public ServiceResponseListener sendServiceRequest(
			ServiceRequest serviceRequest, int max) throws IOException;

	public ByteBuffer service(byte serviceCode, ByteBuffer requestData,
			int timeOut) throws IOException;

	public ByteBuffer service(byte serviceCode, ByteBuffer requestData)
		throws IOException ;

	public ByteBuffer service(byte serviceCode, int id) throws IOException;

	public ByteBuffer service(byte serviceCode) throws IOException;

}
