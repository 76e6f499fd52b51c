package com.ab.cip.objlib.notify;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * IOI addresses the class itself through instance 0.
 */
public interface NotifyClass extends CipObject {
	int ID = 0x0337;
	// class id segment followed by instance id segment 0
	EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(
			EPath.INSTANCE_ID, 0);

}
