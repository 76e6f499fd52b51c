package com.ab.cip.objlib.datatable;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Default implementation of proxy to Data Table Instance object
 */
public class DefaultDataTableInstanceProxy extends DefaultCipObjectProxy implements DataTableInstanceProxy {
    /**
     * Constructs proxy to instance specified by full IOI
     * @param node CIP Node
     * @param fullIoi full IOI to instance
     * @throws IOException if the instance cannot be obtained from the CIP Node
     */
    public DefaultDataTableInstanceProxy(NodeProxy node, EPath fullIoi) throws IOException {
        super(node.getCipObject(fullIoi));
    }

    // takes generic instance
    DefaultDataTableInstanceProxy(ObjectProxy generic) {
        // Reuses an existing generic proxy instead of resolving an IOI again.
        super(generic);
    }

    public DataTableAttributes getAttributesAll() throws IOException {
        return new DataTableAttributesAll(this);
    }

    public ByteBuffer read(short numberOfElements) throws IOException {
        // Sends only a 16-bit element count and returns the reply data as received.
        return service(SRV_READ, ByteBuffer.allocate(2).putShort(numberOfElements).flip());
    }

    public void write(ByteBuffer abbreviatedType, short numberOfElements, ByteBuffer data)
            throws IOException {
        // The buffer is sized exactly, so the type, 16-bit count and data fill it with nothing
        // trailing.
        service(SRV_WRITE, ByteBuffer.allocate(abbreviatedType.remaining() + 2 + data.remaining())
                .put(abbreviatedType).putShort(numberOfElements).put(data).flip());
    }

    public void readModifyWrite(int orMask, int andMask) throws IOException {
        // The leading 4 is the byte size of each mask. The total request is 2+4+4 = 10 bytes.
        service(SRV_READ_MODIFY_WRITE, ByteBuffer.allocate(2 + 4 + 4).putShort((short) 4)
                .putInt(orMask).putInt(andMask).flip());
    }
}
