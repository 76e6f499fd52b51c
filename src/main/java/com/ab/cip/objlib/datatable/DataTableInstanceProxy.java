package com.ab.cip.objlib.datatable;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Proxy to Data Table Instance object
 */
public interface DataTableInstanceProxy extends DataTableInstance, ObjectProxy {
    /**
     * Requests all supported attributes of this object.
     *
     * @return raw data
     * @see #getAttributesAll()
     */
    ByteBuffer getRawAttributesAll() throws IOException;

    /**
     * Requests all supported attributes of this instance as atomic snapshot
     *
     * @return all supported attributes
     */
    DataTableAttributes getAttributesAll() throws IOException;

    /**
     * @see #SRV_READ
     */
    ByteBuffer read(short numberOfElements) throws IOException;

    /**
     * @see #SRV_WRITE
     */
    void write(ByteBuffer abbreviatedType, short numberOfElements, ByteBuffer data)
            throws IOException;

    /**
     * @see #SRV_READ_MODIFY_WRITE
     */
    void readModifyWrite(int orMask, int andMask) throws IOException;
}
