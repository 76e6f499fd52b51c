/*
 * Class id, class-level path and class service codes for the task class. The service codes have
 * the same values as in SymbolClass.
 */
package com.ab.cip.objlib.task;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

public interface TaskClass extends CipObject {
	int ID = 0x70;		// dec.112
	/**
	 * Instance 0 addresses the class itself.
	 */
	EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0x0000);
	byte SRV_GET_INSTANCE_LIST = (byte) 0x4B;
	byte SRV_GET_INSTANCE_ATTRIBUTE_LIST = (byte) 0x55;
}
