/*
 * Client-side view of the Message Router class, bound to the object the node proxy returns for
 * class 2, instance 0.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultCipClassProxy;

import java.io.IOException;

public class DefaultMsgRouterClassProxy extends DefaultCipClassProxy implements MsgRouterClass, ObjectProxy {

	public DefaultMsgRouterClassProxy(NodeProxy node) throws IOException {
		super(node.getCipObject(MsgRouterClass.IOI));
	}
}
