package com.ab.cip.objlib.connman;

import com.ab.cip.NodeImpl;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;

import java.io.IOException;

/**
 * Default implementation of connection manager class.
 *
 * @see SingleInstanceClassImpl
 */
public class DefaultConnManClassImpl extends SingleInstanceClassImpl implements ConnManClassImpl
{
    public DefaultConnManClassImpl(NodeImpl parent) throws IOException
    {
        // The instance is always built here from the node, which is what lets getInstance cast
        // without a check.
        super(parent.getParentCipSystem(), new DefaultConnManInstanceImpl(parent));
    }

    /**
     * Get the instance implementation for this object.
     *
     * @return The instance implementation associated with this object.
     */

    @Override
    public ConnManInstanceImpl getInstance()
    {
        // ID 1 matches the instance segment in ConnManInstance.IOI.
        return (ConnManInstanceImpl) super.getInstanceImpl(1);
    }
}
