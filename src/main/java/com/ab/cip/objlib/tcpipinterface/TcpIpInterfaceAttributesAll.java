/*
 * Reads every TCP/IP interface attribute with one getRawAttributesAll call and decodes the buffer
 * once in the constructor. It walks the fields in their reply order into final fields, and the
 * getters then return these without further I/O. A short buffer anywhere aborts construction with
 * InvalidDataException. The static bigEndienIntToString helper is shared with
 * TcpIpInterfaceAttributeSingle to turn a four-byte address into dotted form.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.EPath;
import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.InetAddress;

class TcpIpInterfaceAttributesAll implements TcpIpInterfaceAttributes {
    private final int status;
    private final int configurationCapability;
    private final int configurationControl;
    private final EPath path;
    private final InetAddress ipAddress;
    private final InetAddress networkMask;
    private final InetAddress gatewayAddress;
    private final InetAddress nameServer;
    private final InetAddress nameServer2;
    private final String domainName;
    private final String hostName;

    /**
     * Each read advances the buffer, so these steps must follow the reply layout: three ints, the
     * length-prefixed path, five addresses, the padded domain name, then the host name. Reordering
     * or dropping a read shifts every later field.
     */
    public TcpIpInterfaceAttributesAll(TcpIpInterfaceInstanceProxy instance) throws IOException {
        ByteBuffer buffer = instance.getRawAttributesAll();
        try {
            status = buffer.getInt();
            configurationCapability = buffer.getInt();
            configurationControl = buffer.getInt();
            // A word count of 2, for example, gives 4 path bytes.
            int pathSize = buffer.getShort() * 2; // path size is in 16-bit words
            byte[] pathBytes = new byte[pathSize];
            buffer.get(pathBytes);
            path = EPath.EMPTY.append(ByteBuffer.wrap(pathBytes));
            ipAddress = InetAddress.getByName(bigEndienIntToString(buffer.getInt()));
            networkMask = InetAddress.getByName(bigEndienIntToString(buffer.getInt()));
            gatewayAddress = InetAddress.getByName(bigEndienIntToString(buffer.getInt()));
            nameServer = InetAddress.getByName(bigEndienIntToString(buffer.getInt()));
            nameServer2 = InetAddress.getByName(bigEndienIntToString(buffer.getInt()));
            // Unlike the path length, the domain name length counts bytes.
            int len = buffer.getShort();
            byte[] domNm = new byte[len];
            buffer.get(domNm);
            // An odd length such as 5 is followed by one filler byte, consumed here so that the
            // host name length is read from the right place. An even length has no filler.
            if (len % 2 == 1)       // Domain Name padded to the nearest 2-bytes
                buffer.get();

            domainName = new String(domNm);
            len = buffer.getShort();
            byte[] hostNm = new byte[len];
            buffer.get(hostNm);
            hostName = new String(hostNm);
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    public short[] getSupportedIds() {
        return LIST_ALL;
    }

    public int getStatus() {
        return status;
    }

    public int getConfigurationCapability() {
        return configurationCapability;
    }

    public int getConfigurationControl() {
        return configurationControl;
    }

    public EPath getPath() {
        return path;
    }

    public InetAddress getIpAddress() {
        return ipAddress;
    }

    public InetAddress getNetworkMask() {
        return networkMask;
    }

    public InetAddress getGatewayAddress() {
        return gatewayAddress;
    }

    public InetAddress getNameServer() {
        return nameServer;
    }

    public InetAddress getNameServer2() {
        return nameServer2;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getHostName() {
        return hostName;
    }

    /**
     * Formats the int's bytes, high to low, as dotted decimal, each masked to 0-255. For example,
     * 0xC0A80001 gives 192.168.0.1. Using >>> for the top byte and masking the others keeps a
     * negative int's sign bits out of the text.
     */
    public static String bigEndienIntToString(int inetAddress) {
        return new StringBuffer(15)
                .append(Integer.toString((inetAddress >>> 24) & 0xff)).append('.')
                .append(Integer.toString((inetAddress >> 16) & 0xff)).append('.')
                .append(Integer.toString((inetAddress >> 8) & 0xff)).append('.')
                .append(Integer.toString((inetAddress) & 0xff)).toString();
    }
}
