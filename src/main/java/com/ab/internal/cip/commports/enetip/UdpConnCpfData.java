/*
 * Builds and parses the two-item payload of a connected UDP datagram. The first item is a
 * sequenced address item carrying the connection id and sequence number; the second is a connected
 * data item carrying the payload. getData serializes outgoing data, the constructor parses a
 * received buffer, and the driver uses connId to route parsed data to a consumer.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

class UdpConnCpfData
{
    private static final short CPF_SEQ_ADDR_TYPE_ID = (short)0x8002;

    private static final short CPF_CONN_DATA_TYPE_ID = (short)0x00b1;

    final int connId;

    final int sequenceNumber;

    private final ByteBuffer connData;

    public static ByteBuffer getData(int connId, int sequenceNumber, ByteBuffer connData)
    {
        // The fields written take 18 bytes before the payload: item count, then type, length 8, id
        // and sequence, then type and payload length.
        return ByteBuffer.allocate(20+connData.remaining())
            .putShort((short)2) // number of items

            .putShort(CPF_SEQ_ADDR_TYPE_ID) //type id
            .putShort((short)8) //length
            .putInt(connId) // connId
            .putInt(sequenceNumber) //sequenceNumber;

            .putShort(CPF_CONN_DATA_TYPE_ID)
            .putShort((short)connData.remaining())
            .put(connData)
            .flip();
    }

    public UdpConnCpfData(ByteBuffer src) throws InvalidDataException
    {
        try
        {
            // The item count, both type ids and the address item length are read past without
            // being checked.
            src.getShort(); // numberOfItems = 2
            src.getShort(); //type id
            src.getShort(); //length
            connId = src.getInt();
            sequenceNumber = src.getInt();
            src.getShort(); //type id
            // The payload is a slice from here, limited to this length. Underflow or an illegal
            // argument while reading becomes InvalidDataException, which the driver's receive loop
            // skips.
            short connDataLength = src.getShort();

            (connData = src.slice()).limit(connDataLength);
        }
        catch(BufferUnderflowException e){throw new InvalidDataException(src);}
        catch(IllegalArgumentException e){throw new InvalidDataException(src);}
    }

    public ByteBuffer getConnData()
    {
        // Rewound on every call, so each reader starts at the payload's first byte even after an
        // earlier read.
        return connData.rewind();
    }
}
