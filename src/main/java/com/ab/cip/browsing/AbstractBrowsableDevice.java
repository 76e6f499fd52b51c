/*
 * Base class for browsable devices that stores how a device was reached: the network it sits on,
 * the node proxy used to talk to it, and the address into it. All three are final and set once by
 * the constructor. Outgoing networks, the loopback check and identity are left to subclasses. The
 * unchecked suppression covers the raw Iterator type of allOutgoingNetworks.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.identity.IdentityAttributes;

import java.io.IOException;
import java.util.Iterator;

@SuppressWarnings("unchecked")
abstract class AbstractBrowsableDevice implements BrowsableDevice {

   private final BrowsableNetwork incomingNetwork;
   private final EPath incomingAddress;
   private final NodeProxy incomingNode;

   public AbstractBrowsableDevice(BrowsableNetwork incomingNetwork,
                          NodeProxy incomingNode,
                          EPath incomingAddress) {
      this.incomingNetwork = incomingNetwork;
      this.incomingNode = incomingNode;
      this.incomingAddress = incomingAddress;

   }

   public EPath getIncomingAddress() { return this.incomingAddress; }

   public NodeProxy getIncomingNode() { return this.incomingNode; }

   public BrowsableNetwork getIncomingNetwork() { return this.incomingNetwork; }

   public abstract Iterator allOutgoingNetworks();

   public abstract BrowsableNetwork getOutgoingNetwork(short portNumber);

   public abstract boolean isLoopback();

   public abstract IdentityAttributes getIdentity() throws IOException;

}
