/*
 * Declares access to the ICP instance: parsed attributes as a snapshot or as per-call reads, the
 * raw reply buffers behind them, and reset.
 */
package com.ab.cip.objlib.icp;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface IcpInstanceProxy extends IcpInstance, ObjectProxy
{
    IcpAttributes getAttributesAll() throws IOException;

    IcpAttributes getAttributeSingle() throws IOException;

    ByteBuffer getRawAttributesAll() throws IOException;

    /**
     * IcpAttributeSingle passes one of the ATTR_ constants from IcpAttributes as attributeId.
     */
    ByteBuffer getRawAttributeSingle(short attributeId) throws IOException;

    void reset() throws IOException;
    
}
