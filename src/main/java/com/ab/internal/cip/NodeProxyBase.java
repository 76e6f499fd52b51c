/*
 * Shared base for node proxies that holds the node path and owning system and builds object
 * proxies from class and instance ids. It also keeps an optional explicit connection to the node's
 * message router. Subclasses supply unconnected sending. Connected sending opens or reopens that
 * connection lazily under ecLock before each request.
 */
package com.ab.internal.cip;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponseListener;
import com.ab.cip.connections.ConnectionException;
import com.ab.cip.connections.Connector;
import com.ab.cip.objlib.msgrouter.MsgRouterInstance;
import com.ab.internal.cip.connections.Class3ClientConnectionBase;
import com.ab.internal.cip.connections.ExplicitClientConnection;

import java.io.IOException;

abstract class NodeProxyBase implements NodeProxy {
  private final EPath path;
  /**
   * Guards ec; connect, disconnect, isConnected and sendConnServiceRequest all take it, and Java
   * monitors are reentrant, so their nested calls do not block.
   */
  private final Object ecLock = new Object();

  final CipSystemBase parent;
  private ExplicitClientConnection ec;

  public NodeProxyBase(EPath path, CipSystemBase parent) throws IOException {
    this.path = path;
    this.parent = parent;
  }

  public EPath getPath() {
    return path;
  }

  public CipSystem getParentCipSystem() {
    return parent;
  }

  public boolean isConnected() {
    synchronized (ecLock) {
      return ec != null && ec.isOpen();
    }
  }

  public void connect() throws IOException {
    synchronized (ecLock) {
      // A connection object that exists but is no longer open is closed before a new one replaces
      // it.
      if (ec != null && !ec.isOpen())
        ec.close();
      if (!isConnected()) {
        // The timeout passed is the system connection timeout times 1000, divided by 4 in integer
        // arithmetic; a setting of 8 gives 2000.
        ec = new ExplicitClientConnection((Class3ClientConnectionBase)
            Connector.createClass3ClientConnection(getParentCipSystem(),
                getCipObject(MsgRouterInstance.IOI),
                1000 * parent.EXP_CONN_TIMEOUT_VALUE / 4));
      }
    }
  }

  public void disconnect() throws IOException {
    synchronized (ecLock) {
      // ec is kept after closing; isConnected then reports false and the next connect replaces it.
      if (ec != null)
        ec.close();
    }
  }

  /**
   * Instance 0 addresses the class itself; the one-argument getCipInstance below uses instance 1.
   */
  public ObjectProxy getCipClass(int classId) {
    return getCipInstance(classId, 0);
  }

  public ObjectProxy getCipInstance(int classId) {
    return getCipInstance(classId, 1);
  }

  public ObjectProxy getCipInstance(int classId, int instanceId) {
    // logical segment types: 0 = class id, 4 = instance id
    return getCipObject(EPath.EMPTY
       .appendLogical(EPath.CLASS_ID, classId)
       .appendLogical(EPath.INSTANCE_ID, instanceId));
  }

  public ObjectProxy getCipObject(EPath ioi) {
    // Each call builds a new proxy, which starts in the system's default service mode.
    return new ObjectProxyBase(ioi, this);
  }

  protected abstract ServiceResponseListener
    sendUcServiceRequest(ServiceRequest request, int timeout) throws IOException;

  protected ServiceResponseListener
    sendConnServiceRequest(ServiceRequest request) throws IOException {
    synchronized (ecLock) {
      // connect does nothing when the connection is already open, so each request first checks or
      // restores it.
      connect();

      if (!isConnected())
        throw new ConnectionException(
            "explicit connection has not been established");

      return new ServiceResponseListenerBase(ec.sendConnRequest(request.getBuffer()));
    }
  }
}
