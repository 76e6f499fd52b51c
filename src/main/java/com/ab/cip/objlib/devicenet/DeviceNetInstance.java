package com.ab.cip.objlib.devicenet;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * <code>DeviceNetInstance</code>
 *
 */
public interface DeviceNetInstance extends CipObject
{
	// class segment followed by instance segment
	static final EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, DeviceNetClass.ID)
                                        .appendLogical(EPath.INSTANCE_ID, 0x01);
}
