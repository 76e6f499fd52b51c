/*
 * Represents one fragment of an ACS message, either parsed from received bytes or built for
 * sending. Both constructors produce the same layout: a 29-byte header (format byte 'c', flag,
 * message id, sender ACID, sender agent id, block count, fragment count, fragment index, start and
 * end offsets) followed by the payload. AcsMessageImpl creates these when splitting a message,
 * numbering them from 1, and reads back their data when assembling one.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

/* package private */ class AcsFragment {

    /**
     * 1 + 4 + 4 + 2 + 4 + 2 + 2 + 2 + 4 + 4 = 29 bytes before the payload.
     */
    private static final int HEADER_SIZE = 29;
    private final ByteBuffer buffer;
    private final int messageId;    // Unique sequence number identifying fragment of same message...
    private final short senderAcid;
    private final int senderAgentId;
    private final short numberOfBlocks;
    private final short fragmentCount;
    private final short fragmentIndex;
    private final ByteBuffer data;

    public AcsFragment( ByteBuffer buffer) throws InvalidDataException  {
        super();
        // Keeps the bytes from the caller's current position so getBuffer and error reports can
        // show the received fragment; the relative reads below advance the caller's buffer past
        // the header.
        this.buffer = buffer.slice();
        try {
            final byte format = buffer.get(); // Format
            final int flag = buffer.getInt(); // Flag
            this.messageId = buffer.getInt();
            this.senderAcid = buffer.getShort();
            this.senderAgentId = buffer.getInt();
            this.numberOfBlocks = buffer.getShort();
            this.fragmentCount = buffer.getShort();
            this.fragmentIndex = buffer.getShort();
            // The offsets are used only for the length check below and are not stored.
            final int startOffset = buffer.getInt();
            final int endOffset = buffer.getInt();
            this.data = buffer.slice();
            // Rejects anything but format 'c' and flag 1, and requires end minus start to equal
            // the payload size, e.g. offsets 176 and 352 need exactly 176 trailing bytes.
            if (format != 'c' || flag != FLAG || endOffset - startOffset != data.remaining()) {
                throw new InvalidDataException(this.buffer);
            }
        }
        catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public AcsFragment( int messageId, short senderAcid, int senderAgentId, short numberOfBlocks, short fragmentCount, short fragmentIndex, int startOffset, int endOffset, ByteBuffer data) {
        super();
        this.messageId = messageId;
        this.senderAcid = senderAcid;
        this.senderAgentId = senderAgentId;
        this.numberOfBlocks = numberOfBlocks;
        this.fragmentCount = fragmentCount;
        this.fragmentIndex = fragmentIndex;
        this.data = data.slice();
        // Writes the header in the same order the parsing constructor reads it; rewind leaves the
        // buffer positioned at the format byte.
        this.buffer = ByteBuffer.allocate(HEADER_SIZE + data.remaining())
                .put((byte) 'c') // Format
                .putInt( FLAG)
                .putInt(messageId)
                .putShort(senderAcid)
                .putInt(senderAgentId)
                .putShort(numberOfBlocks)
                .putShort(fragmentCount)
                .putShort(fragmentIndex)
                .putInt(startOffset)
                .putInt(endOffset)
                .put(data)
                .rewind();
    }

    private static final int FLAG = 0x00000001;

    public String toString() {
        return new StringBuffer()
                .append(getClass().getName())
                .append('[')
                .append( "senderAcid=")
                .append(senderAcid)
                .append(",senderAgentID=")
                .append(senderAgentId)
                .append(",count=")
                .append(fragmentCount)
                .append(",index=")
                .append(fragmentIndex)
                .append(",data=")
                .append(getData())
                .append(']')
                .toString();
    }

    public ByteBuffer getBuffer() {
    // Returns a read-only view rewound to the first header byte.
    return buffer.asReadOnlyBuffer().rewind();
    }

    public int getMessageId() {
        return messageId;
    }

    public short getSenderAcid() {
    return senderAcid;
    }

    public int getSenderAgentId() {
        return senderAgentId;
    }


    public short getNumberOfBlocks() {
        return numberOfBlocks;
    }

    public short getFragmentCount() {
        return fragmentCount;
    }

    public short getFragmentIndex() {
    return fragmentIndex;
    }

    public ByteBuffer getData() {
    return data.asReadOnlyBuffer().rewind();
    }
}
