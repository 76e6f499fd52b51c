/*
 * Node proxy for a device reached through a first-hop node: unconnected requests go out as an
 * unconnected send through that node's connection manager proxy, carrying the rest of the path.
 */
package com.ab.internal.cip;

import com.ab.cip.EPath;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponseListener;

import java.io.IOException;

class BridgedNodeProxy extends NodeProxyBase {
  private DirectNodeProxy bridge;
  private EPath route;

  public BridgedNodeProxy(EPath path, CipSystemBase parent,
      DirectNodeProxy bridge) throws IOException {
    super(path, parent);
    this.bridge = bridge;
    // The path minus its first segment; CipSystemBase.getRemoteNode builds this class only when
    // this remainder is non-empty.
    route = path.trailSegments();
  }

  protected ServiceResponseListener
    sendUcServiceRequest(ServiceRequest request, int timeout) throws IOException {
    return bridge.cm.unconnectedSend(route, request, timeout);
  }
}
