/*
 * Task instance proxy. It can be addressed by a symbolic name or wrap an existing generic proxy,
 * and it decodes a requested subset of task attributes into a TaskAttributesList.
 */
package com.ab.cip.objlib.task;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;

import java.io.IOException;

public class DefaultTaskInstanceProxy extends DefaultCipObjectProxy implements TaskInstanceProxy {
	/**
	 * Addresses the task by an extended symbolic segment built from the name, instead of by class
	 * and instance number.
	 */
	public DefaultTaskInstanceProxy(NodeProxy node, String name) throws IOException { super(node.getCipObject(EPath.EMPTY.appendExtSymbol(name))); }	
	DefaultTaskInstanceProxy(ObjectProxy generic) { super(generic); }
	/**
	 * Every call reads the attributes again and builds a new snapshot for exactly the ids passed
	 * in.
	 */
	public TaskAttributes getAttributeList(short[] ids) throws IOException {
		return new TaskAttributesList(this, ids);
	}
}
