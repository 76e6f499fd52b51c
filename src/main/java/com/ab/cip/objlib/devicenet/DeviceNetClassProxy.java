package com.ab.cip.objlib.devicenet;

import com.ab.cip.objlib.CipClassProxy;

/**
 * <code>DeviceNetClassProxy</code>
 *
 */
public interface DeviceNetClassProxy extends DeviceNetClass, CipClassProxy
{
}
