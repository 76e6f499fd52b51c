package com.ab.cip.objlib.controlnet;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Structure of ControlNet instance and common operations
 */
public interface ControlNetInstance extends CipObject {
    /**
     * Type-independent IOI of ControlNet instance
     */
    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ControlNetClass.ID).appendLogical(EPath.INSTANCE_ID, 1);

    /*
     * Common object services
     */

    /**
     * Returns one-byte node address
     * <pre>
     * Returns:
     *   UINT8 [1]   - node address
     * </pre>
     * Path to this object is <tt>{@link #IOI}</tt>.
     */
    byte SRV_WHERE_AM_I = 0x4E;
}
