/*
 * Parses descriptor bytes laid out as follows. There are memberCount 8-byte entries, each holding
 * an int type/info word and an int offset. After the entries come null-terminated strings: the
 * type name first, then one name per member in entry order. Two cursors walk the data: data moves
 * over the entries while names moves over the strings. Members are kept in a HashMap by name, so
 * getMemberList does not follow read order.
 */
package com.ab.cip.objlib.udt;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * UDT descriptor constructed from {@link UdtInstance#SRV_READ} response data.
 */
class UdtDescriptorRead implements UdtDescriptor {

    private final UdtAttributes attributes;
    private final String name;
    private final Map members;

    public UdtDescriptorRead(ByteBuffer data, UdtAttributes attributes) throws IOException {
        this.attributes = attributes;
        final int memberCount = attributes.getMemberCount();
        // getMemberCount returns a short, so memberCount * 8 is at most 262136 and cannot
        // overflow. The check ensures that all entries fit before any of them are read.
        if (memberCount < 0 || memberCount * 8 > data.remaining())
            throw new InvalidDataException(data);
        members = new HashMap(memberCount);
        try {
            // This is a separate cursor starting just past the entries. Reading names through it
            // leaves data positioned at the entries.
            final ByteBuffer names = data.duplicate().position(memberCount * 8);
            name = readNullTermString(names);
            for (int i = 0; i < memberCount; i++) {
                String memberName = readNullTermString(names);
                // The two getInt calls read the type/info word first and then the offset. If a
                // member name repeats, the later entry replaces the earlier one.
                members.put(memberName, new UdtMemberImpl(memberName,
                        data.getInt(),
                        data.getInt()));
            }
        } catch (IllegalArgumentException e) {
            throw new InvalidDataException(data);
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(data);
        }
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtDescriptor#getName()
     */
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtDescriptor#getMember(java.lang.String)
     */
    public UdtMember getMember(String name) {
        return (UdtMember) members.get(name);
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtDescriptor#getMemberList()
     */
    public Iterator getMemberList() {
        return members.values().iterator();
    }

    /* (non-Javadoc)
     * @see com.ab.cip.objlib.udt.UdtDescriptor#getAttributes()
     */
    public UdtAttributes getAttributes() {
        return attributes;
    }

    /**
     * Reads bytes one char per byte until a zero byte, which is consumed but not appended. If
     * there is no terminator, the read underflows, and the constructor turns that into
     * InvalidDataException.
     */
    private static String readNullTermString(ByteBuffer buffer) throws IOException {
        StringBuffer sb = new StringBuffer(32);
        byte c;
        while ((c = buffer.get()) != 0) {
            sb.append((char) c);
        }
        return sb.toString();
    }

    private static class UdtMemberImpl implements UdtMember {

        private final String name;
        private final short type;
        private final short info;
        private final int offset;

        public UdtMemberImpl(String name, int typeInfo, int offset) {
            this.name = name;
            // The high 16 bits become type and the low 16 bits become info. For example,
            // 0x12345678 gives type 0x1234 and info 0x5678.
            this.type = (short) (typeInfo >> 16);
            this.info = (short) typeInfo;
            this.offset = offset;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.udt.UdtMember#getName()
         */
        public String getName() {
            return name;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.udt.UdtMember#getType()
         */
        public short getType() {
            return type;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.udt.UdtMember#getInfo()
         */
        public short getInfo() {
            return info;
        }

        /* (non-Javadoc)
         * @see com.ab.cip.objlib.udt.UdtMember#getOffset()
         */
        public int getOffset() {
            return offset;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append(getClass().getName())
                    .append("[name=").append(getName())
                    .append(", type=").append(getType())
                    .append(", info=").append(getInfo())
                    .append(']');
            return sb.toString();
        }

    }

}
