/*
 * Server-side view of a received request: the request, its context, and factories for success and
 * error responses with optional extended status and data.
 */
package com.ab.cip;

import com.ab.io.ByteBuffer;

public interface ServerServiceRequest {

	public ServiceRequest getServiceRequest();

	public ServiceContext getServiceContext();

	public ServiceResponse createOkResponse(ByteBuffer data);

	public ServiceResponse createErrorResponse(byte status, short extStatus,
			ByteBuffer data);

	public ServiceResponse createErrorResponse(byte status, ByteBuffer data);

	public ServiceResponse createErrorResponse(byte status, short extStatus);

	public ServiceResponse createErrorResponse(byte status);

}
