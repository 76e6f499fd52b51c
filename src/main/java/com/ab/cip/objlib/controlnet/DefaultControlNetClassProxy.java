package com.ab.cip.objlib.controlnet;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipClassProxy;

import java.io.IOException;

/**
 * Default implementation of CIP ControlNet class proxy
 */
public class DefaultControlNetClassProxy extends DefaultCipClassProxy implements ControlNetClassProxy {
    /**
     * Constructs proxy to ControlNet Class of CIP Node
     * @param node CIP Node
     * @throws IOException if the ControlNet Class cannot be obtained from the CIP Node
     */
    public DefaultControlNetClassProxy(NodeProxy node) throws IOException {
        // Resolves instance 0 of class 0xF0. Failure to obtain it propagates as IOException.
        super(node.getCipObject(IOI));
    }
}
