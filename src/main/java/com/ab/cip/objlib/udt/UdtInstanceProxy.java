/*
 * Operations on one UDT instance: raw and parsed attribute reads, a raw byte-range read, and a
 * descriptor read driven by given attributes.
 */
package com.ab.cip.objlib.udt;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Proxy to UDT (User-Defined Data Types) Instance object.
 */
public interface UdtInstanceProxy extends UdtInstance, ObjectProxy {

    ByteBuffer getRawAttributesAll() throws IOException;

    UdtAttributes getAttributesAll() throws IOException;

    ByteBuffer readRaw(int offset, short count) throws IOException;

    UdtDescriptor read(UdtAttributes attributes) throws IOException;

}
