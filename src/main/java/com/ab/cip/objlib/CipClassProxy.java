package com.ab.cip.objlib;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Remote view of a class object. Each attribute read returns either decoded attributes or the raw
 * encoded bytes.
 */
public interface CipClassProxy extends CipObject, ObjectProxy {
    ReservedClassAttributes getReservedClassAttributesAll() throws IOException;

    ReservedClassAttributes getReservedClassAttributeSingle() throws IOException;

    /**
     * ids selects which attributes are read, for example ReservedClassAttributes.LIST_123.
     */
    ReservedClassAttributes getReservedClassAttributeList( short[] ids) throws IOException;

    /**
     * CIP raw attribute data may be interpreted by other ReservedClassAttributes implementations
     * (like LogixClassAttributes), to override specific attributes...
     */
    ByteBuffer getRawAttributesAll() throws IOException;

    ByteBuffer getRawAttributeSingle( short id) throws IOException;

    ByteBuffer getRawAttributeList( short[] ids) throws IOException;
}
