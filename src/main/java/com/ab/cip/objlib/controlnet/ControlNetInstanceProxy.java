package com.ab.cip.objlib.controlnet;

import com.ab.cip.ObjectProxy;

import java.io.IOException;

/**
 * Proxy to ControlNet Instance object
 */
public interface ControlNetInstanceProxy extends ControlNetInstance, ObjectProxy {
    /*
     * Common object services
     */

    /**
     * @see #SRV_WHERE_AM_I
     */
    byte getWhereAmI() throws IOException;
}
