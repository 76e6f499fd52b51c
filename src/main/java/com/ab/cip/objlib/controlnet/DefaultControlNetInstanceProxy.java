package com.ab.cip.objlib.controlnet;

import com.ab.cip.InvalidDataException;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Default implementation of CIP ControlNet instance proxy
 */
public class DefaultControlNetInstanceProxy extends DefaultCipObjectProxy implements ControlNetInstanceProxy {
    /**
     * Constructs proxy to ControlNet Instance of CIP Node
     * @param node CIP Node
     * @throws IOException if the ControlNet Instance cannot be obtained from the CIP Node
     */
    public DefaultControlNetInstanceProxy(NodeProxy node) throws IOException {
        // Always binds to instance 1 of the ControlNet class.
        super(node.getCipObject(IOI));
    }

    /**
     * Returns the first reply byte and ignores any extra bytes. An empty reply raises
     * InvalidDataException carrying the raw data.
     */
    public byte getWhereAmI() throws IOException {
        ByteBuffer data = service(SRV_WHERE_AM_I);
        try {
            return data.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(data);
        }
    }
}
