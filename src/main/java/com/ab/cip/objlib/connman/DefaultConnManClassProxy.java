package com.ab.cip.objlib.connman;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipClassProxy;

import java.io.IOException;

/**
 * Default proxy for the connection manager class object of a remote node.
 */
public class DefaultConnManClassProxy extends DefaultCipClassProxy implements ConnManClassProxy
{
    public DefaultConnManClassProxy(NodeProxy node) throws IOException
    {
        // Resolves the remote class object through its class path; lookup failures surface as
        // IOException.
        super(node.getCipObject(ConnManClass.IOI));
    }
}
