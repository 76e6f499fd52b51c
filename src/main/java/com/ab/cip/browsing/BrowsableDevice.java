/*
 * One device in a browse tree: the network and address it was reached through, its outgoing
 * networks chosen by port number, and an identity whose read can fail with IOException.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.identity.IdentityAttributes;

import java.io.IOException;
import java.util.Iterator;

public interface BrowsableDevice {

   BrowsableNetwork getIncomingNetwork();

   Iterator allOutgoingNetworks();

   /**
    * Browsing.getBrowsableDevice treats a null return as an unknown port and throws
    * IllegalArgumentException.
    */
   BrowsableNetwork getOutgoingNetwork(short portNumber);

   boolean isLoopback();

   NodeProxy getIncomingNode();

   EPath getIncomingAddress();

   IdentityAttributes getIdentity() throws IOException;

}
