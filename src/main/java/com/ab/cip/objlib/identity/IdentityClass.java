package com.ab.cip.objlib.identity;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

public interface IdentityClass extends CipObject {

	/**
	 * Class ID of the Identity object.
	 */
	int ID = 0x01;
	
	/**
	 * Segment type 0 carries the class ID, which is how the message router dispatches. Instance 0
	 * addresses the class itself.
	 */
	EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0);
}
