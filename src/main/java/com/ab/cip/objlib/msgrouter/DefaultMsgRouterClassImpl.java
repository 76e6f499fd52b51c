/*
 * Builds the Message Router class as a single-instance class around one
 * DefaultMsgRouterInstanceImpl, under the node's CIP system; getInstance returns that instance,
 * number 1.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.NodeImpl;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;

import java.io.IOException;

public class DefaultMsgRouterClassImpl extends SingleInstanceClassImpl implements MsgRouterClassImpl {

	public DefaultMsgRouterClassImpl(NodeImpl parent) throws IOException {
		super(parent.getParentCipSystem(), new DefaultMsgRouterInstanceImpl(parent));
	}

	public MsgRouterInstanceImpl getInstance() {
		return (MsgRouterInstanceImpl) getInstanceImpl(1);
	}
}
