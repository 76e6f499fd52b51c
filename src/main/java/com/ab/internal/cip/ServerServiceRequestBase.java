/*
 * Pairs a received service request with its context and builds responses that echo the request's
 * service code. Successful responses carry status 0 and extended status 0, and error responses
 * carry caller-chosen status values.
 */
package com.ab.internal.cip;

import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceContext;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.io.ByteBuffer;

public class ServerServiceRequestBase implements ServerServiceRequest {
  private final ServiceRequest request;

  private final ServiceContext context;

  public ServerServiceRequestBase(ServiceRequest request,
      ServiceContext context) {
    this.request = request;
    this.context = context;
  }

  public ServiceRequest getServiceRequest() {
    return request;
  }

  public ServiceContext getServiceContext() {
    return context;
  }

  public ServiceResponse createOkResponse(ByteBuffer data) {
    // Status 0 with extended status 0 is what this class uses for a successful reply.
    return new ServiceResponseBase(request.getServiceCode(),
        (byte)0, (short)0, data);
  }

  public ServiceResponse createErrorResponse(byte status,
      short extStatus, ByteBuffer data) {
    return new ServiceResponseBase(request.getServiceCode(),
        status, extStatus, data);
  }

  public ServiceResponse createErrorResponse(byte status, ByteBuffer data) {
    return new ServiceResponseBase(request.getServiceCode(),
        status, (short)0, data);
  }

  /**
   * When omitted, the extended status defaults to 0 and the data to null, here and in the last
   * overload.
   */
  public ServiceResponse createErrorResponse(byte status, short extStatus) {
    return new ServiceResponseBase(request.getServiceCode(),
        status, extStatus, null);
  }

  public ServiceResponse createErrorResponse(byte status) {
    return new ServiceResponseBase(request.getServiceCode(),
        status, (short)0, null);
  }
}
