/*
 * Operates on one UDT instance: it parses its attributes and reads its descriptor bytes with
 * service 0x4C. read needs attributes obtained first, for example from getAttributesAll or from
 * the class attribute list. It fetches the descriptor in chunks and then hands the assembled
 * buffer to UdtDescriptorRead.
 */
package com.ab.cip.objlib.udt;

import com.ab.cip.ObjectProxy;
import com.ab.cip.ServiceException;
import com.ab.cip.ServiceResponse;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class DefaultUdtInstanceProxy extends DefaultCipObjectProxy implements UdtInstanceProxy {

    private static final int UDT_HEADER_SIZE = 16;

    DefaultUdtInstanceProxy(ObjectProxy generic) {
        super(generic);
    }

    public UdtAttributes getAttributesAll() throws IOException {
        return new UdtAttributesAll(this);
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtInstanceProxy#readRaw(int, short)
     */
    public ByteBuffer readRaw(int offset, short count) throws IOException {
        return service(SRV_READ,
                ByteBuffer.allocate(6).putInt(offset).putShort(count).flip());
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtInstanceProxy#read(com.ab.cip.objlib.udt.UdtAttributes)
     */
    public UdtDescriptor read(UdtAttributes attributes) throws IOException {
        int objectSize = attributes.getObjectSize();
        // The object size is in 32-bit words, less the 16 header bytes. For example, objectSize 20
        // gives 80 - 16 = 64 bytes. Computing in long keeps large sizes from wrapping, and an
        // objectSize below 4 gives a negative result, which is rejected.
        long dataSize = (long) objectSize * 4 - UDT_HEADER_SIZE;
        if (dataSize < 0 || dataSize > Integer.MAX_VALUE)
            throw new IOException("Invalid UDT object size: " + objectSize);
        ByteBuffer data = ByteBuffer.allocate((int) dataSize);
        while (data.hasRemaining()) {
            ByteBuffer fragment;
            // Each request asks for at most 32767 bytes. For a 70000-byte buffer the first request
            // asks for 32767, and later requests ask for whatever still remains.
            short remaining = data.remaining() < Short.MAX_VALUE
                    ? (short) data.remaining()
                    : Short.MAX_VALUE;
            try {
                // The offset is the buffer position, so each request picks up where the bytes
                // already received end.
                fragment = readRaw(data.position(), remaining);
            } catch (ServiceException e) {
                ServiceResponse response = e.getResponse();
                // status 6: partial data, keep what was returned
                if (response.getStatus() != ServiceResponse.ST_PARTIAL_TRANSFER)
                    throw e;
                fragment = response.getData();
            }
            data.put(fragment);
        }
        // The buffer is rewound so that parsing starts at its first byte.
        return new UdtDescriptorRead(data.rewind(), attributes);
    }

}
