package com.ab.cip.objlib.vb;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultLogixClassProxy;

/**
 * Default implementation of {@link VirtualBackplaneClassProxy}.
 */
public class DefaultVirtualBackplaneClassProxy
        extends DefaultLogixClassProxy
        implements VirtualBackplaneClassProxy {

    /**
     * @param node The {@link NodeProxy} object that owns this
     *             {@link ClassProxy} object.
     */
    public DefaultVirtualBackplaneClassProxy(NodeProxy node) {
        // Declares no checked exception, so neither this lookup nor the superclass constructor
        // throws IOException.
        super(node.getCipObject(VirtualBackplaneClass.IOI));
    }

}
