/*
 * Device-side Message Router instance: holds class implementations by class ID and routes a
 * received request to them, returning the reply bytes.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.ObjectImpl;
import com.ab.cip.commports.ServerUcRequest;
import com.ab.cip.objlib.CipObjectImpl;
import com.ab.io.ByteBuffer;

public interface MsgRouterInstanceImpl extends MsgRouterInstance, CipObjectImpl {

	void registerClassImpl(int classId, ObjectImpl classImpl);

	ObjectImpl getClassImpl(int classId);
	
	ByteBuffer routeUcRequest(ServerUcRequest serverUcRequest);
}
