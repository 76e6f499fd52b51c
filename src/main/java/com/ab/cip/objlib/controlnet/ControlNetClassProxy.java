package com.ab.cip.objlib.controlnet;

import com.ab.cip.objlib.CipClassProxy;

/**
 * Proxy to ControlNet Class object
 */
public interface ControlNetClassProxy extends ControlNetClass, CipClassProxy {
}
