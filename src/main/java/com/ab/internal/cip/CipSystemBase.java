/*
 * Registry for one CIP system, holding comm ports by number, local nodes by port number, and a
 * cache of first-hop node proxies keyed by the first path segment. The constructor copies the
 * caller's environment and reads from it the explicit-messaging timeouts, default service mode and
 * identity attributes. It then creates the client connection manager. getRemoteNode turns a path
 * or URL into either the cached first-hop proxy or a bridged proxy that routes the remainder
 * through it. Ports must be registered before local nodes or remote proxies use them, because both
 * look ports up and fail when one is missing.
 */
package com.ab.internal.cip;

import com.ab.cip.CipSystem;
import com.ab.cip.CipUrl;
import com.ab.cip.EPath;
import com.ab.cip.NodeImpl;
import com.ab.cip.NodeProxy;
import com.ab.cip.SegmentException;
import com.ab.cip.ServiceMode;
import com.ab.cip.commports.CommPort;
import com.ab.cip.objlib.connman.ClientConnManInstance;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.internal.cip.objlib.identity.IdentityAttributesImpl;
import com.ab.utils.WeakValueHashMap;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class CipSystemBase implements CipSystem {
  /**
   * Read once at construction and used elsewhere in this package: DirectNodeProxy takes the
   * unconnected default, NodeProxyBase derives its connection timeout, and ObjectProxyBase sets
   * each proxy's starting mode.
   */
  final int EXP_UC_TIMEOUT_VALUE;
  final int EXP_CONN_TIMEOUT_VALUE;
  final ServiceMode EXP_SERVICE_MODE;

  private final Hashtable env;

  private final ClientConnManInstance clientConnMan;

  private final Map commPorts = new HashMap();

  private final Map nodes = new HashMap();

  private final Map bridges = new WeakValueHashMap();

  private final IdentityAttributes identity;

  public CipSystemBase(Hashtable env) throws IOException {
    boolean useConn;

    // The copy means later additions or removals in the caller's table do not reach this system.
    this.env = new Hashtable();
    if (env != null) {
      for (Enumeration e = env.keys(); e.hasMoreElements();) {
        Object key = e.nextElement();
        this.env.put(key, env.get(key));
      }
    }

    // Values go through Integer.decode, so "0x10" and "16" both give 16; malformed text throws
    // InvalidPropertyException and construction fails.
    EXP_UC_TIMEOUT_VALUE = PropsHelper.getIntProperty(this.env, "com.ab.cip.expUcTimeout", DEFAULT_EXP_UC_TIMEOUT);
    EXP_CONN_TIMEOUT_VALUE = PropsHelper.getIntProperty(this.env, "com.ab.cip.expConnTimeout", DEFAULT_EXP_CONN_TIMEOUT);
    // Only "1" or "0" is accepted; "1" selects CONNECTED as the default mode.
    useConn = PropsHelper.getBooleanProperty(this.env, "com.ab.cip.expUseConn", DEFAULT_EXP_USE_CONN);
    EXP_SERVICE_MODE = useConn ? ServiceMode.CONNECTED : ServiceMode.UNCONNECTED;

    // With no serial number configured, a new random int is drawn for each system built.
    identity = new IdentityAttributesImpl(
        PropsHelper.getShortProperty(this.env, "com.ab.cip.objlib.identity.vendor", DEFAULT_ID_VENDOR),
        PropsHelper.getShortProperty(this.env, "com.ab.cip.objlib.identity.productType", DEFAULT_ID_PRODUCT_TYPE),
        PropsHelper.getShortProperty(this.env, "com.ab.cip.objlib.identity.productCode", DEFAULT_ID_PRODUCT_CODE),
        PropsHelper.getByteProperty(this.env, "com.ab.cip.objlib.identity.majorRevision", DEFAULT_ID_MAJOR_REVISION),
        PropsHelper.getByteProperty(this.env, "com.ab.cip.objlib.identity.minorRevision", DEFAULT_ID_MINOR_REVISION),
        PropsHelper.getIntProperty(this.env, "com.ab.cip.objlib.identity.serialNumber", new Random().nextInt()),
        (short)96,
        PropsHelper.getStringProperty(this.env, "com.ab.cip.objlib.identity.productName", DEFAULT_ID_PRODUCT_NAME));

    clientConnMan = new ClientConnManInstanceBase(this);
  }

  public void registerCommPort(CommPort port) {
    synchronized (commPorts) {
      short number = port.getNumber();
      Short key = new Short(number);
      // Port numbers are unique; registering a duplicate throws instead of replacing the existing
      // port.
      if (commPorts.get(key) != null)
        throw new IllegalArgumentException("port " + number + " already registrated");

      commPorts.put(key, port);
    }
  }

  public Iterator allCommPorts() {
    synchronized (commPorts) {
      // The iterator covers the live map and is returned after the lock is released, so callers
      // should not register ports while iterating it.
      return commPorts.values().iterator();
    }
  }

  public CommPort getCommPort(EPath path) {
    synchronized (commPorts) {
      try {
        // A path whose port segment cannot be read yields null instead of an exception.
        return getCommPort(path.getPort());
      } catch (SegmentException e) {
        return null;
      }
    }
  }

  public CommPort getCommPort(short portNumber) {
    synchronized (commPorts) {
      return (CommPort)commPorts.get(new Short(portNumber));
    }
  }

  public CommPort getCommPort(String portName) {
    synchronized (commPorts) {
      for (Iterator i = commPorts.values().iterator(); i.hasNext();) {
        CommPort port = (CommPort)i.next();
        // Linear scan in which the first port with an equal name wins; null when none matches.
        if (port.getName().equals(portName))
          return port;
      }
    }
    return null;
  }

  DirectNodeProxy getBridge(EPath path) throws IOException {
    synchronized (bridges) {
      DirectNodeProxy bridge;
      EPath bridgePath;
      // Only the first segment keys the cache, so every path through the same first hop shares one
      // DirectNodeProxy and its connection manager.
      bridgePath = path.firstSegment();
      bridge = (DirectNodeProxy)bridges.get(bridgePath);
      if (bridge == null) {
        // If no port matches, construction throws UnknownCommPortException and nothing is cached.
        bridge = new DirectNodeProxy(bridgePath, this);
        bridges.put(bridgePath, bridge);
      }
      return bridge;
    }
  }

  public NodeProxy getRemoteNode(EPath path) throws IOException {
    if (path == null)
      throw new NullPointerException("path is null");

    DirectNodeProxy bridge = getBridge(path);

    // A one-segment path returns the shared bridge itself; a longer path returns a new
    // BridgedNodeProxy on each call, all sharing that bridge.
    if (path.trailSegments().isEmpty())
      return bridge;
    else
      return new BridgedNodeProxy(path, this, bridge);
  }

  public NodeProxy getRemoteNode(String url) throws IOException {
    CipUrl u = new CipUrl(url);
    return getRemoteNode(u.toEPath(this));
  }

  public NodeProxy getRemoteNode(CipUrl url) throws IOException {
    return getRemoteNode(url.toEPath(this));
  }

  public Iterator allLocalNodes() {
    synchronized (nodes) {
      return nodes.values().iterator();
    }
  }

  public void registerLocalNode(NodeImpl node) {
    synchronized (nodes) {
      // The lock order here is nodes, then commPorts inside getCommPort. The node's address must
      // map to a registered port, and each port takes at most one local node.
      CommPort port = getCommPort(node.getAddress());
      if (port == null)
        throw new IllegalArgumentException("such port doesn't exist");
      short portNumber = port.getNumber();
      if (getLocalNode(portNumber) != null)
        throw new IllegalArgumentException("port " + portNumber + " already has node");
      nodes.put(new Short(portNumber), node);
    }
  }

  public NodeImpl getLocalNode(short portNumber) {
    synchronized (nodes) {
      return (NodeImpl)nodes.get(new Short(portNumber));
    }
  }

  public ClientConnManInstance getClientConnMan() {
    return clientConnMan;
  }

  public Hashtable getEnvironment() {
    return env;
  }

  public IdentityAttributes getIdentity() throws IOException {
    return identity;
  }
}
