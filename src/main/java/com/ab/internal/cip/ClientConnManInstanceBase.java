/*
 * Client connection manager that opens a connection by sending a forward-open through the
 * first-hop proxy of the connection path. The result is wrapped so that closing it later sends the
 * matching forward-close through the same proxy, using the timeout given at open.
 */
package com.ab.internal.cip;

import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.NetworkConnection;
import com.ab.cip.connections.OpeningRequest;
import com.ab.cip.objlib.connman.ClientConnManInstance;
import com.ab.internal.cip.connections.NetworkConnectionBase;

import java.io.IOException;

class ClientConnManInstanceBase implements ClientConnManInstance {
  private final CipSystemBase parent;

  public ClientConnManInstanceBase(CipSystemBase parent) {
    this.parent = parent;
  }

  public NetworkConnection open(ConnParams params, int requestedTimeout)
      throws IOException {
    // Reuses CipSystemBase's cached proxy, so connections and unconnected traffic through one
    // first hop share a single connection manager proxy.
    DirectNodeProxy bridge = parent.getBridge(params.getConnPath());
    OpeningRequest or = bridge.cm.fwdOpen(params, requestedTimeout);
    return new OriginatorNetworkConnection(or, bridge, requestedTimeout);
  }

  public void close(NetworkConnection connection, int requestedTimeout)
      throws IOException {
    // requestedTimeout is not used here; the close uses the timeout stored when the connection was
    // opened.
    connection.close();
  }

  private static class OriginatorNetworkConnection extends NetworkConnectionBase {
    private DirectNodeProxy bridge;

    private int timeout;

    public OriginatorNetworkConnection(OpeningRequest request,
        DirectNodeProxy bridge, int timeout) throws IOException {
      super(request);
      this.bridge = bridge;
      this.timeout = timeout;
    }

    public void closeImpl() throws IOException {
      try {
        // An IOException from the forward-close is swallowed, so the local close completes even if
        // the remote side never answers.
        bridge.cm.fwdClose(getParams(), timeout);
      } catch (IOException e) {
      }
    }
  }
}
