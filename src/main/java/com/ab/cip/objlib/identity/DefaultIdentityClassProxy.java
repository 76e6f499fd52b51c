/*
 * Client-side view of the Identity class, bound to the object the node proxy returns for
 * IdentityClass.IOI, class 1, instance 0.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipClassProxy;

import java.io.IOException;

public class DefaultIdentityClassProxy extends DefaultCipClassProxy implements IdentityClassProxy {

	public DefaultIdentityClassProxy(NodeProxy node) throws IOException {
		super(node.getCipObject(IdentityClass.IOI));
	}
}
