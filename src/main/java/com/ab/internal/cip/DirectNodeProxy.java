/*
 * Node proxy for a device on a local comm port. Construction finds the port from the path and
 * creates an unconnected message client for that path. It also creates the connection manager
 * proxy that BridgedNodeProxy and ClientConnManInstanceBase use for routed sends and
 * forward-open/close.
 */
package com.ab.internal.cip;

import com.ab.cip.EPath;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponseListener;
import com.ab.cip.UnknownCommPortException;
import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.UcmmClient;
import com.ab.cip.objlib.connman.DefaultConnManInstanceProxy;

import java.io.IOException;

class DirectNodeProxy extends NodeProxyBase {
  /**
   * Package-visible so the bridged proxy and the client connection manager can send through it
   * directly.
   */
  final DefaultConnManInstanceProxy cm;

  private final UcmmClient ucmmClient;
  private final int defaultUcTimeout;

  public DirectNodeProxy(EPath path, CipSystemBase parent) throws IOException {
    super(path, parent);
    CommPort cp = parent.getCommPort(path);

    if (cp == null) throw new UnknownCommPortException();

    ucmmClient = cp.createUcmmClient(path);
    defaultUcTimeout = parent.EXP_UC_TIMEOUT_VALUE;

    cm = new DefaultConnManInstanceProxy(this);
  }

  protected ServiceResponseListener
    sendUcServiceRequest(ServiceRequest request, int timeout) throws IOException {
    // Zero or negative means use the system default; for example, a request sent with timeout 0
    // waits for the value of com.ab.cip.expUcTimeout.
    timeout = timeout > 0 ? timeout : defaultUcTimeout;
    return new ServiceResponseListenerBase(
        ucmmClient.sendUcRequest(request.getBuffer(), timeout));
  }
}
