/*
 * Class-level proxy for the file-manager object, bound through the node to its inherited IOI path.
 */
package com.ab.cip.objlib.fileman;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultLogixClassProxy;

/**
 * <code>DefaultFileManClassProxy</code>
 *
 */
public class DefaultFileManClassProxy extends DefaultLogixClassProxy implements FileManClassProxy
{
	public DefaultFileManClassProxy(NodeProxy node)
	{
		super(node.getCipObject(IOI));
	}
}
