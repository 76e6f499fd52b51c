package com.ab.cip.objlib.vb;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;

import java.io.IOException;

/**
 * Default implementation of {@link VirtualBackplaneInstanceProxy}.
 */
public class DefaultVirtualBackplaneInstanceProxy
        extends DefaultCipObjectProxy
        implements VirtualBackplaneInstanceProxy {

    /**
     * @param node The {@link NodeProxy} object that owns this
     *             {@link VirtualBackplaneInstanceProxy} object.
     */
    public DefaultVirtualBackplaneInstanceProxy(NodeProxy node) throws IOException {
        // Bound to the fixed path VirtualBackplaneInstance.IOI, so every proxy built here
        // addresses that same instance.
        super(node.getCipObject(VirtualBackplaneInstance.IOI));
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.vb.VirtualBackplaneInstanceProxy#getAttributesAll()
     */
    public VirtualBackplaneAttributes getAttributesAll() throws IOException {
        // Each call fetches the raw attributes again and parses a new snapshot. Nothing is cached.
        return new VirtualBackplaneAttributesAll(this);
    }

}
