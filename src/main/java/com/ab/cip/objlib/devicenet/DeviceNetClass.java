/*
 * Fixes the DeviceNet object's class number and the path to the class itself, with instance 0 for
 * class-level access as in CIP.
 */
package com.ab.cip.objlib.devicenet;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * <code>DeviceNetClass</code>
 *
 */
public interface DeviceNetClass extends CipObject
{
	static final int ID = 0x03;
	
	// class segment followed by instance segment
	static final EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID)
                                        .appendLogical(EPath.INSTANCE_ID, 0);
}
