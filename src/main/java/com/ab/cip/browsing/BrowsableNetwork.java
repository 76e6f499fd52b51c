/*
 * A network reached from a device through one port. It can be browsed, with results reported to a
 * BrowsingListener, and cancelled, and it exposes its link attributes, name, type and port.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.objlib.Attributes;
import com.ab.io.Cancelable;

import java.io.IOException;

public interface BrowsableNetwork extends Cancelable {

   /**
    * Type names for comparison with getType(); the code shown here never checks them itself.
    */
   public static final String T_1756_CHASSIS  = "1_1756_Chassis";

   public static final String T_VIRTUAL_BACKPLANE  = "1_Virtual_Backplane";

   public static final String T_DEVICENET          = "DeviceNet";

   public static final String T_CONTROLNET         = "ControlNet";

   public static final String T_CONTROLNET_REDUNDANT = "ControlNet_Redundant";

   public static final String T_TCP                = "TCP";

   public static final String T_DF1_PORT           = "1_DF1Port";

   BrowsableDevice getIncomingDevice();

   /**
    * Results are delivered through the listener's deviceFound, deviceMissed and complete
    * callbacks, not through a return value.
    */
   void browse(BrowsingListener l) throws IOException;

   void cancel() throws IOException;

   boolean isBrowsable();

   Attributes getLinkAttributes();

   String getName();

   String getType();

   short getPortNumber();

   EPath getPortObjectIoi();

}
