/*
 * Gives access to a node's task class. It maps the generic results of the inherited class services
 * to DefaultTaskInstanceProxy objects, one per instance id or per iterator element, using the task
 * class's own Get Instance List service code.
 */
package com.ab.cip.objlib.task;

import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultLogixClassProxy;

import java.io.IOException;
import java.util.Iterator;

public class DefaultTaskClassProxy extends DefaultLogixClassProxy implements TaskClassProxy {
	public DefaultTaskClassProxy(NodeProxy node) throws IOException {
		super(node.getCipObject(TaskClass.IOI));
	}

	public int[] getInstanceIdList() throws IOException {
		return getInstanceIdList(TaskClass.SRV_GET_INSTANCE_LIST);
	}

	public Iterator getInstanceList() throws IOException {
		final Iterator il = getInstanceList(TaskClass.SRV_GET_INSTANCE_LIST);
		return new Iterator() {
			public boolean hasNext() { return il.hasNext(); }
			// Wraps each element as it is taken. The underlying iterator must yield ObjectProxy
			// values, or the cast fails.
			public Object next() {
				return new DefaultTaskInstanceProxy((ObjectProxy) il.next());
			}
			public void remove() { il.remove(); }
		};
	}
	
	/**
	 * Returns a new wrapper on each call; nothing is cached.
	 */
	public TaskInstanceProxy getInstance(int instanceId) throws IOException {
		return new DefaultTaskInstanceProxy(getGenericInstance(instanceId));
	}

}
