/*
 * Message Router class constants: class ID 2 and its class-level path, instance 0.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

public interface MsgRouterClass extends CipObject {

	int ID = 0x02;
	
	EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0);
}
