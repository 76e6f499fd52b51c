/*
 * Turns an outgoing payload into ACS fragments and rebuilds a message from received fragments.
 * fragment packs the payload with a 24-byte trailer and slices the result into AcsFragment
 * objects; assemble concatenates fragment data and undoes that packing. Sequence counters and
 * message ids come from static synchronized counters shared by every instance in the JVM.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferOverflowException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

/* package private */ class AcsMessageImpl implements AcsMessage {

    /**
     * Block unit for the numberOfBlocks field; assemble sizes its buffer as blocks times 255.
     */
    private static final int BLOCK_SIZE = 255;
    /**
     * Bytes subtracted from maxFragmentLength for each fragment before its payload share is sized.
     */
    private static final int HEADER_SIZE = 24;

    private final int recipientAcid;
    private final int recipientAgentId;

    private final ByteBuffer data;
    private final int priority;
    private final int sequenceCounter;

    private AcsMessageImpl( int recipientAcid, int recipientAgentId, ByteBuffer data, int priority, int sequenceCounter) {
        super();
        this.recipientAcid = recipientAcid;
        this.recipientAgentId = recipientAgentId;
        this.data = data.slice();
        this.priority = priority;
        this.sequenceCounter = sequenceCounter;
    }

    public AcsMessageImpl( int recipientAcid, int recipientAgentId, ByteBuffer data, int priority) {
        this( recipientAcid, recipientAgentId, data, priority, getUniqueSequenceCounter());
    }

    /*
     * ACS Message Frame
     */
    private static final int MSG_SEND_REQ            = 0x00000001;


    public AcsFragment[] fragment( final short senderAcid
            , final int senderAgentId
            , final int maxFragmentLength) {
        // Build ACS datagram in PACKED fragment 4-byte chunks...
        final ByteBuffer db = getData();
        final int dataLen = db.remaining();
        // Payload is padded to a multiple of 4 with at least 8 bytes, e.g. 5 bytes pack to 8 and
        // 10 bytes to 12.
        final int packedLen = dataLen < 8 ? 8 : ((dataLen + 3) >> 2) << 2;
        final ByteBuffer pb = ByteBuffer.allocate( packedLen + 24).put(db).position(packedLen);
            // Appends the trailer after the padded payload: first the payload's first 8 bytes,
            // saved because the header below overwrites them, then agent id, priority, ACID and
            // sequence counter.
            pb.putInt(pb.getInt(0))
            .putInt(pb.getInt(4))
            .putInt(recipientAgentId)
            .putInt(priority)
            .putInt(recipientAcid)
            .putInt(sequenceCounter)
            .flip();
        // The first 8 bytes now carry the request id and the real payload length, which assemble
        // needs to strip the padding.
        pb.putInt(0, MSG_SEND_REQ)
            .putInt(4, dataLen);
        final int msgLen = pb.remaining();
        // For 500 payload bytes msgLen is 524, giving 3 blocks of 255.
        final short numOfBlk = (short) ((msgLen + BLOCK_SIZE - 1) / BLOCK_SIZE);
        // maxFragmentLength must exceed 24 for a positive chunk size; with 200 it is 176, so 524
        // bytes become 3 fragments of 176, 176 and 172.
        int fragLen = maxFragmentLength - HEADER_SIZE;
        final short fragCnt = (short) ((msgLen + fragLen - 1) / fragLen);
        final AcsFragment[] frags = new AcsFragment[fragCnt];
        int offset = 0;
        // One id is shared by all fragments of this message.
        final int uniqueMsgId = getUniqueMessageId( senderAcid);
        for( int i=0; i<fragCnt; i++) {
            pb.position(offset);
            // Only the last fragment is shortened, to whatever bytes remain.
            if (fragLen > pb.remaining()) fragLen = pb.remaining();
            frags[i] = new AcsFragment( uniqueMsgId, senderAcid, senderAgentId, numOfBlk, fragCnt, (short) (i + 1), offset, offset+fragLen, pb.slice().limit(fragLen));
            offset += fragLen;
        }
        return frags;
    }

    /**
     * Assembles message from one or many fragments.
     * All fragments are assumed to belong to the same message and to be given in order.
     * @param fragments
     * @return Assembled message.
     * @throws InvalidDataException
     */
    public static AcsMessageImpl assemble( final AcsFragment[] fragments) throws InvalidDataException {
        ByteBuffer pb = null;
        // The block count from the first fragment bounds the reassembly buffer; more fragment data
        // than blocks times 255 raises InvalidDataException.
        final short numberOfBlocks = fragments[0].getNumberOfBlocks();
        if (numberOfBlocks <= 0) {
            throw new InvalidDataException( fragments[0].getBuffer());
        }
        try {
            pb = ByteBuffer.allocate( numberOfBlocks*BLOCK_SIZE);
            int size = 0;
            for( int i=0; i<fragments.length; i++) {
                size += fragments[i].getData().remaining();
                pb.put( fragments[i].getData());
            }
            pb.flip();
        }
        catch( BufferOverflowException e) {
            throw new InvalidDataException( pb);
        }
        // Parse ACS packet..
        try {
            final ByteBuffer data = pb.slice();
            data.getInt(); // Id with always value 1
            final int dataLen = data.getInt();
            // A negative or oversized length marks the packet invalid before it is used as a
            // limit.
            if (dataLen < 0 || dataLen > data.limit()) {
                throw new InvalidDataException( pb);
            }
            final int packedLen = dataLen < 8 ? 8 : ((dataLen + 3) >> 2) << 2;
            // The 24-byte trailer must fit after the padded payload, e.g. dataLen 10 gives
            // packedLen 12 and needs at least 36 bytes.
            if (packedLen > data.limit() - 24) {
                throw new InvalidDataException( pb);
            }
            data.position(packedLen);
            // Restores the first 8 payload bytes from the trailer; the relative reads then move on
            // to the four trailing fields.
            data.putInt( 0, data.getInt());
            data.putInt( 4, data.getInt());
            final int recipientAgentId = data.getInt();
            final int priority = data.getInt();
            final int recipientAcid = data.getInt();
            final int sequenceCounter = data.getInt();
            // Limiting to dataLen drops padding and trailer, so the message holds only the
            // original payload.
            data.limit( dataLen).rewind();
            return new AcsMessageImpl( recipientAcid, recipientAgentId, data, priority, sequenceCounter);
        }
        catch( BufferUnderflowException e) {
            throw new InvalidDataException( pb);
        }
    }

    public String toString() {
        return new StringBuffer()
                .append(getClass().getName())
                .append('[')
                .append( "priority=")
                .append(priority)
                .append(",sequenceCounter=")
                .append(sequenceCounter)
                .append(",recipientAcid=")
                .append(recipientAcid)
                .append(",recipientAgentId=")
                .append(recipientAgentId)
                .append(",data=")
                .append(getData())
                .append(']')
                .toString();
    }

    /**
     * @return Returns the recipientAcid.
     */
    public int getRecipientAcid() {
        return recipientAcid;
    }

    /**
     * @return Returns the recipientAgentId.
     */
    public int getRecipientAgentId() {
        return recipientAgentId;
    }

    /**
     * @return Returns the data.
     */
    public ByteBuffer getData() {
        return data.asReadOnlyBuffer().rewind();
    }

    public String getStringData() {
        // Decodes data.limit() bytes from the backing array at the slice's array offset, using the
        // platform default charset.
        return new String( data.array(), data.arrayOffset(), data.limit());
    }

    /**
     * @return Returns the priority.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return Returns the sequenceCounter.
     */
    public int getSequenceCounter() {
        return sequenceCounter;
    }

    /**
     * Low 16 bits of message ids; incremented under the class lock and cycles through 65536
     * values.
     */
    private static volatile short uniqueMsgId = 0;
    private static int uniqueSequenceCounter = -1;

    private static final int MAX_SEQUENCE_COUNTER = 65000;

    private static synchronized int getUniqueMessageId( final short senderAcid) {
        // The sender ACID fills the high 16 bits and the counter the low 16 bits, e.g. ACID 2
        // with counter 5 gives 0x00020005.
        return (senderAcid << 16) + (uniqueMsgId++ & 0xFFFF);
    }

    /**
     * Starts at -1 so the first call returns 0; after 64999 the next call wraps to 0.
     */
    private static synchronized int getUniqueSequenceCounter() {
        uniqueSequenceCounter++;
        if (uniqueSequenceCounter >= MAX_SEQUENCE_COUNTER) {
            uniqueSequenceCounter = 0;
        }
        return uniqueSequenceCounter;
    }
}
