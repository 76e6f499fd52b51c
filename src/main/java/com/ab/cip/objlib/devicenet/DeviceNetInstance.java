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
	static final EPath IOI = EPath.EMPTY.appendLogical((byte)0x00, DeviceNetClass.ID)
                                        .appendLogical((byte)0x04, 0x01);
}
