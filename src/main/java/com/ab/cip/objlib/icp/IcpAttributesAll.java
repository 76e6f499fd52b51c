/*
 * Takes a snapshot of every ICP attribute. The constructor requests the whole attribute block
 * once, decodes it field by field in a fixed order and keeps the results, so the getters never
 * touch the device and cannot fail. The block is read as eight single bytes, a short, two revision
 * bytes, an int and a short. A reply that ends early becomes InvalidDataException, and extra bytes
 * are ignored.
 */
package com.ab.cip.objlib.icp;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class IcpAttributesAll implements IcpAttributes
{
    private final byte rxBadMCrcCtr;
    private final byte multicastCrcErrorThreshold;
    private final byte rxBadCrcCtr;
    private final byte rxBusTimeoutCtr;
    private final byte txBadCrcCtr;
    private final byte txBusTimeoutCtr;
    private final byte txRetryLimit;
    private final byte icpStatus;
    private final short modAddr;
    private final byte majorRev;
    private final byte minorRev;
    private final int primaryRackSerialNo;
    private final short primaryRackSize;

    public IcpAttributesAll(IcpInstanceProxy instance) throws IOException
    {
        // One request covers all twelve attributes, unlike IcpAttributeSingle, which makes a
        // request per getter.
        final ByteBuffer buffer = instance.getRawAttributesAll();
        try {
            // The read order is the reply layout: the first eight reads are attributes 1 to 8.
            // Swapping any two lines would shift or mislabel every later field without raising an
            // error.
            rxBadMCrcCtr = buffer.get();
            multicastCrcErrorThreshold = buffer.get();
            rxBadCrcCtr = buffer.get();
            rxBusTimeoutCtr = buffer.get();
            txBadCrcCtr = buffer.get();
            txBusTimeoutCtr = buffer.get();
            txRetryLimit = buffer.get();
            icpStatus = buffer.get();
            // Attribute 9 is the only early field wider than a byte.
            modAddr = buffer.getShort();
            // Attribute 10 supplies two bytes, major then minor, in the same order that
            // IcpAttributeSingle reads them.
            majorRev = buffer.get();
            minorRev = buffer.get();
            primaryRackSerialNo = buffer.getInt();
            // The rack size short is the last read, so a reply cut short anywhere before the end
            // fails here or earlier.
            primaryRackSize = buffer.getShort();
        } catch(BufferUnderflowException e) {
            // The partial snapshot is discarded, because the final fields leave the constructor
            // only when every read has completed.
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public short[] getSupportedIds()
    {
        // Returns the shared interface array itself, not a copy.
        return LIST_ALL;
    }

    @Override
    public byte getRxBadMCrcCtr()
    {
        return rxBadMCrcCtr;
    }

    @Override
    public byte getMulticastCrcErrorThreshold()
    {
        return multicastCrcErrorThreshold;
    }

    @Override
    public byte getRxBadCrcCtr()
    {
        return rxBadCrcCtr;
    }

    @Override
    public byte getRxBusTimeoutCtr()
    {
        return rxBusTimeoutCtr;
    }

    @Override
    public byte getTxBadCrcCtr()
    {
        return txBadCrcCtr;
    }

    @Override
    public byte getTxBusTimeoutCtr()
    {
        return txBusTimeoutCtr;
    }

    @Override
    public byte getTxRetryLimit()
    {
        return txRetryLimit;
    }

    @Override
    public byte getIcpStatus()
    {
        return icpStatus;
    }

    @Override
    public short getModAddr()
    {
        return modAddr;
    }

    @Override
    public byte getMajorRev()
    {
        return majorRev;
    }

    @Override
    public byte getMinorRev()
    {
        return minorRev;
    }

    @Override
    public int getPrimaryRackSerialNo()
    {
        return primaryRackSerialNo;
    }

    @Override
    public short getPrimaryRackSize()
    {
        return primaryRackSize;
    }
    
}
