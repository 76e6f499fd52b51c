/*
 * Callback a browse invokes for each found device, with its address path and data buffer.
 */
package com.ab.cip.commports.enetip;

import com.ab.cip.EPath;
import com.ab.io.ByteBuffer;

public interface EnetIpBrowsingListener
{
    public void deviceFound(EPath ip, ByteBuffer data);
}
