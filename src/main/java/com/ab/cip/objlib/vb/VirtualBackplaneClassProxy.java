package com.ab.cip.objlib.vb;

import com.ab.cip.objlib.LogixClassProxy;

/**
 * Proxy for Virtual Backplane class object.
 */
public interface VirtualBackplaneClassProxy extends VirtualBackplaneClass, LogixClassProxy {

}
