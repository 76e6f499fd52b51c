/*
 * Base class for browsable networks that keeps only the device the network was entered from.
 * Browsing, cancellation, link attributes, naming, type and port addressing are all left to
 * subclasses.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.objlib.Attributes;

import java.io.IOException;

@SuppressWarnings("unchecked")
abstract class AbstractBrowsableNetwork implements BrowsableNetwork {

   /**
    * Final and fixed at construction, so a network object stays tied to one incoming device.
    */
   private final BrowsableDevice incomingDevice;

   public AbstractBrowsableNetwork(BrowsableDevice incomingDevice) {
      this.incomingDevice = incomingDevice;
   }

   public BrowsableDevice getIncomingDevice() { return this.incomingDevice; }

   public abstract void browse(BrowsingListener l) throws IOException;

   public abstract void cancel() throws IOException;

   public abstract boolean isBrowsable();

   public abstract Attributes getLinkAttributes();

   public abstract String getName();

   public abstract String getType();

   public abstract short getPortNumber();

   public abstract EPath getPortObjectIoi();

}
