/*
 * Wraps the node's CIP object at the ICP class path, which is class 0x66, instance 0, and adds no
 * behaviour.
 */
package com.ab.cip.objlib.icp;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipClassProxy;

import java.io.IOException;

public class DefaultIcpClassProxy extends DefaultCipClassProxy implements IcpClassProxy
{
    public DefaultIcpClassProxy(NodeProxy containing) throws IOException
    {
        super(containing.getCipObject(IcpClass.IOI));
    }

}
