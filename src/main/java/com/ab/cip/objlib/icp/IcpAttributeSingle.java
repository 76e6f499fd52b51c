/*
 * Reads ICP attributes lazily. Every getter sends its own single-attribute request through the
 * held proxy and decodes the reply without caching, so each call costs a round trip and two calls
 * can see different counter values. A reply too short for the value becomes InvalidDataException,
 * and extra trailing bytes are ignored. The major and minor revision both come from attribute 10.
 */
package com.ab.cip.objlib.icp;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class IcpAttributeSingle implements IcpAttributes
{
    /**
     * Used for every request. It is not null-checked, so a null proxy fails on the first getter
     * call, not at construction.
     */
    private IcpInstanceProxy instance;

    public IcpAttributeSingle(IcpInstanceProxy instance)
    {
        this.instance = instance;
    }
    
    @Override
    public short[] getSupportedIds()
    {
        // Reports all twelve IDs because every one has a getter here, even though nothing has been
        // fetched yet.
        return LIST_ALL;
    }

    @Override
    public byte getRxBadMCrcCtr() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_RX_BAD_M_CRC_CTR);
        try {
            // Java bytes are signed, so a raw counter of 200 comes back as -56. Mask the result
            // with 0xFF to get the unsigned count.
            return buffer.get();
        } catch(BufferUnderflowException e) {
            // Reached when the reply carries no byte at all, for example an empty buffer.
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getMulticastCrcErrorThreshold() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_MULTICAST_CRC_ERROR_THRESHOLD);
        try {
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getRxBadCrcCtr() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_RX_BAD_CRC_CTR);
        try {
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getRxBusTimeoutCtr() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_RX_BUS_TIMEOUT_CTR);
        try {
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getTxBadCrcCtr() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_TX_BAD_CRC_CTR);
        try {
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getTxBusTimeoutCtr() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_TX_BUS_TIMEOUT_CTR);
        try {
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getTxRetryLimit() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_TX_RETRY_LIMIT);
        try {
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getIcpStatus() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_ICP_STATUS);
        try {
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public short getModAddr() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_MOD_ADDR);
        try {
            // Module address is read as a short, so a one-byte reply underflows and becomes
            // InvalidDataException.
            return buffer.getShort();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getMajorRev() throws IOException
    {
        // Attribute 10 holds the major revision first, and this getter reads only that first byte.
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_PRIMARY_RACK_REVISION);
        try {
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public byte getMinorRev() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_PRIMARY_RACK_REVISION);
        try {
            // Discards the major byte so that the second byte is returned. For a reply of [20, 11]
            // this yields 11, and a one-byte reply underflows. Each call requests attribute 10
            // again, so reading both revisions costs two requests.
            buffer.get();
            return buffer.get();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }
    
    @Override
    public int getPrimaryRackSerialNo() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_PRIMARY_RACK_SERIAL_NO);
        try {
            // Needs a full int in the reply, and anything shorter raises InvalidDataException.
            return buffer.getInt();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public short getPrimaryRackSize() throws IOException
    {
        final ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_PRIMARY_RACK_SIZE);
        try {
            // Read as a short, like the module address.
            return buffer.getShort();
        } catch(BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }
    
}
