/*
 * Client-side view of the Message Router instance, bound to the object the node proxy returns for
 * class 2, instance 1.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;

import java.io.IOException;

public class DefaultMsgRouterInstanceProxy extends DefaultCipObjectProxy implements MsgRouterInstance, ObjectProxy {

	public DefaultMsgRouterInstanceProxy(NodeProxy node) throws IOException {
		super(node.getCipObject(MsgRouterInstance.IOI));
	}
}
