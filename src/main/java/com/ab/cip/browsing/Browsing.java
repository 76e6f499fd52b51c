/*
 * Resolves a route, given as a path, URL or node, into a browsable device. It starts at a root
 * device for the CipSystem and walks the path one port segment at a time. Each walk step looks up
 * the outgoing network for that port and wraps the next node in a new device.
 */
package com.ab.cip.browsing;

import com.ab.cip.CipSystem;
import com.ab.cip.CipUrl;
import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;

import java.io.IOException;

@SuppressWarnings({"unchecked", "deprecation"})
public class Browsing {

   // Offers only static methods, so the private constructor blocks instantiation.
   private Browsing() {}

   public static BrowsableDevice getBrowsableDevice(CipSystem cipSystem) throws IOException {

      return new RootDevice(cipSystem);

   }

   public static BrowsableDevice getBrowsableDevice(CipSystem cipSystem,
                                                    EPath path) throws IOException {

      // Each call starts from a fresh RootDevice with an empty accumulated path; an empty path
      // returns that root.
      return getBrowsableDevice(cipSystem, new RootDevice(cipSystem),
                                EPath.EMPTY, path);

   }

   public static BrowsableDevice getBrowsableDevice(CipSystem cipSystem,
                                                    String url) throws IOException {

      // The URL is parsed and turned into an EPath for this system before the walk starts.
      return getBrowsableDevice(cipSystem, new CipUrl(url).toEPath(cipSystem));

   }

   public static BrowsableDevice getBrowsableDevice(CipSystem cipSystem,
                                                    CipUrl url) throws IOException {

      return getBrowsableDevice(cipSystem, url.toEPath(cipSystem));

   }

   public static BrowsableDevice getBrowsableDevice(NodeProxy node) throws IOException {

      // Walks from the root of the node's own system along the node's own path.
      return getBrowsableDevice(node.getParentCipSystem(), node.getPath());

   }

   private static BrowsableDevice getBrowsableDevice(CipSystem cs,
                                                     BrowsableDevice incomingDevice,
                                                     EPath incomingDevicePath,
                                                     EPath remainingPath) throws IOException {

      if (remainingPath.isEmpty()) {
         return incomingDevice;
      }

      EPath hop = remainingPath.firstSegment();

      // Every hop must be a port segment; any other segment type stops the walk with
      // IllegalArgumentException.
      if (!hop.isPort()) {
         throw new IllegalArgumentException(
         new StringBuffer("not port segment ")
            .append(hop)
            .toString());
      }

      short portNumber = hop.getPort();

      BrowsableNetwork network = incomingDevice.getOutgoingNetwork(portNumber);

      if (network == null) {
         throw new IllegalArgumentException(
                       new StringBuffer("unknown port ").append(portNumber).toString());
      }

      // The accumulated path grows by one hop per step. For a path of segments A then B, the first
      // step uses node A and the second uses node A followed by B.
      incomingDevicePath = incomingDevicePath.append(hop);

      // The new device gets the network it was reached through, the remote node at the accumulated
      // path, and only the single hop, not the full path.
      incomingDevice = new RemotePingedDevice
         (network, cs.getRemoteNode(incomingDevicePath), hop);

      remainingPath = remainingPath.trailSegments();

      if (remainingPath.isEmpty()) {
         return incomingDevice;
      }

      // Recursion depth equals the number of segments in the path.
      return getBrowsableDevice(cs, incomingDevice,
                                incomingDevicePath, remainingPath);

   }

}
