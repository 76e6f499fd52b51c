/*
 * Proxy for one object on a node, addressed by its IOI path, that builds service requests and
 * sends them. Requests go over the node's explicit connection or unconnected, by a per-proxy mode
 * that starts at the system default and can be forced. The service overloads chain create, send
 * and receive, and return the response data.
 */
package com.ab.internal.cip;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.ServiceMode;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponseListener;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class ObjectProxyBase implements ObjectProxy {
  private final EPath ioi;
  private final NodeProxyBase parent;

  /**
   * volatile so a mode forced by one thread is seen by threads sending requests.
   */
  private volatile ServiceMode mode;

  public ObjectProxyBase(EPath ioi, NodeProxyBase parent) {
    if (ioi == null)
      throw new NullPointerException("path is null");
    this.ioi = ioi;
    this.parent = parent;
    this.mode = parent.parent.EXP_SERVICE_MODE;
  }

  public String toString() {
    return getClass().getName() + "[ioi=" + getIoi() + "]";
  }

  public EPath getIoi() {
    return ioi;
  }

  public EPath getConnPath() {
    // Node path followed by the IOI, giving the full route from this system to the object.
    return getParentNode().getPath().append(getIoi());
  }

  public NodeProxy getParentNode() {
    return parent;
  }

  public ServiceMode getServiceMode() {
    return mode;
  }

  public void forceServiceMode(ServiceMode mode) {
    this.mode = mode;
  }

  public ServiceRequest createServiceRequest(byte service, ByteBuffer data) {
    return new ServiceRequestBase(service, ioi, data);
  }

  public ServiceResponseListener
    sendServiceRequest(ServiceRequest request, int responseTimeout) throws IOException {
    // In connected mode responseTimeout is ignored.
    if (mode.equals(ServiceMode.CONNECTED))
      return parent.sendConnServiceRequest(request);
    else
      return parent.sendUcServiceRequest(request, responseTimeout);
  }

  public ByteBuffer service(byte service, ByteBuffer data, int responseTimeout) throws IOException {
    return sendServiceRequest(createServiceRequest(service, data), responseTimeout)
        .receiveServiceResponse().getData();
  }

  public ByteBuffer service(byte service, ByteBuffer data) throws IOException {
    // The overloads fill in null data and a timeout of 0; an unconnected send turns a 0 timeout
    // into the system default.
    return service(service, data, 0);
  }

  public ByteBuffer service(byte service, int responseTimeout) throws IOException {
    return service(service, null, responseTimeout);
  }

  public ByteBuffer service(byte service) throws IOException {
    return service(service, null, 0);
  }
}
