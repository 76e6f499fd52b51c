/*
 * Decodes the TCP/IP interface attributes one at a time. Each getter calls the instance's
 * getRawAttributeSingle with one attribute id and parses the returned buffer. The class keeps no
 * state besides the instance, so every call reads afresh. The five address getters and
 * getDomainName all request the interface configuration attribute and pick their field by offset,
 * in the same layout that TcpIpInterfaceAttributesAll walks in sequence. A reply too short for the
 * field is reported as InvalidDataException.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.EPath;
import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.InetAddress;

class TcpIpInterfaceAttributeSingle implements TcpIpInterfaceAttributes {
    private TcpIpInterfaceInstanceProxy instance;

    public TcpIpInterfaceAttributeSingle(TcpIpInterfaceInstanceProxy instance) {
        this.instance = instance;
    }

    /**
     * Same id list as the all-attributes view, since every id has a getter here.
     */
    public short[] getSupportedIds() {
        return LIST_ALL;
    }

    public int getStatus() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_STATUS);
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public int getConfigurationCapability() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_CONFIGURATION_CAPABILITY);
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public int getConfigurationControl() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_CONFIGURATION_CONTROL);
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    /**
     * The reply starts with the path length in 16-bit words, then the path bytes. A length of 3,
     * for example, reads 6 bytes, which are appended to an empty EPath.
     */
    public EPath getPath() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_PHYSICAL_LINK_OBJECT);
        try {
            short len = buffer.getShort();
            byte[] sb = new byte[len * 2]; // path size is in 16-bit words
            buffer.get(sb);
            return EPath.EMPTY.append(ByteBuffer.wrap(sb));
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    /**
     * The interface configuration begins with the IP address as a four-byte integer. It is turned
     * into dotted text and then parsed by InetAddress.getByName, which does no name lookup for a
     * numeric address string.
     */
    public InetAddress getIpAddress() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_INTERFACE_CONFIGURATION);
        try {
            return InetAddress.getByName(TcpIpInterfaceAttributesAll.bigEndienIntToString(buffer.getInt()));
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public InetAddress getNetworkMask() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_INTERFACE_CONFIGURATION);
        try {
            // Absolute read at byte offset 4, the second four-byte field. The gateway and the
            // first and second name servers follow at offsets 8, 12 and 16.
            return InetAddress.getByName(TcpIpInterfaceAttributesAll.bigEndienIntToString(buffer.getInt(4)));
        } catch (IndexOutOfBoundsException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public InetAddress getGatewayAddress() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_INTERFACE_CONFIGURATION);
        try {
            return InetAddress.getByName(TcpIpInterfaceAttributesAll.bigEndienIntToString(buffer.getInt(8)));
        } catch (IndexOutOfBoundsException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public InetAddress getNameServer() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_INTERFACE_CONFIGURATION);
        try {
            return InetAddress.getByName(TcpIpInterfaceAttributesAll.bigEndienIntToString(buffer.getInt(12)));
        } catch (IndexOutOfBoundsException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public InetAddress getNameServer2() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_INTERFACE_CONFIGURATION);
        try {
            return InetAddress.getByName(TcpIpInterfaceAttributesAll.bigEndienIntToString(buffer.getInt(16)));
        } catch (IndexOutOfBoundsException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public String getDomainName() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_INTERFACE_CONFIGURATION);
        try {
            buffer.get(new byte[20]); // skip the five addresses before the domain name
            // After the 20 address bytes comes a 16-bit byte count and then the domain name text,
            // decoded with the platform default charset.
            int len = buffer.getShort();
            byte[] domNm = new byte[len];
            buffer.get(domNm);
            return new String(domNm);
        } catch (IndexOutOfBoundsException e) {
            throw new InvalidDataException(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public String getHostName() throws IOException {
        ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_HOST_NAME);
        try {
            // The host name attribute is a 16-bit byte count followed by that many bytes of text,
            // also decoded with the default charset.
            int len = buffer.getShort();
            byte[] domNm = new byte[len];
            buffer.get(domNm);
            return new String(domNm);
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }
}
