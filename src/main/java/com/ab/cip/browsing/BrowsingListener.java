/*
 * Callbacks that a browse reports to: found devices, missed paths, and completion.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;

public interface BrowsingListener {

   void deviceFound(BrowsableDevice browsableDevice);

   void deviceMissed(EPath path);

   void complete();

}
