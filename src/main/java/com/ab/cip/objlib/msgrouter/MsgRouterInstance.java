package com.ab.cip.objlib.msgrouter;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * The Message Router Object provides a messaging
 * connection point through which a client may address a service 
 * to any object class or instance residing in the physical device
 * <p>
 * As the message router processes and forwards the received
 * requests to the appropriate sink(class implementation), this interface
 * has no behavior associated to its IOI.
 */
public interface MsgRouterInstance extends CipObject {

	/**
	 * Class 2, instance 1.
	 */
	EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, MsgRouterClass.ID).appendLogical(EPath.INSTANCE_ID, 1);
}
