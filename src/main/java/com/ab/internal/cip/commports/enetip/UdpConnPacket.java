/*
 * Pairs a datagram payload with a remote address: the sender for a received packet, the
 * destination for an outgoing one. One constructor wraps received bytes; the other builds the
 * connected data items for sending.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.InvalidDataException;
import com.ab.io.ByteBuffer;

class UdpConnPacket
{
    /**
     * Read directly by the driver, both to address outgoing datagrams and to screen received ones.
     */
    final SocketAddress fromTo;
    private final ByteBuffer data;

    public UdpConnPacket(ByteBuffer data, SocketAddress fromTo)
    {
        this.data = data;
        this.fromTo = fromTo;
    }

    public UdpConnPacket(int connId, int sequenceNumber, ByteBuffer connData, SocketAddress remoteAddress)
    {
        data = UdpConnCpfData.getData(connId, sequenceNumber, connData);
        fromTo = remoteAddress;
    }

    public String toString()
    {
        return new StringBuffer().
            append(getClass().getName()).
            append("[from/to=").append(fromTo).
            append(", data=").append(data).
            append(']').toString();
    }

    public ByteBuffer getData()
    {
        // Rewound so sending or parsing always starts at the first byte.
        return data.rewind();
    }

    public UdpConnCpfData getUdpConnData() throws InvalidDataException
    {
        // Parses again on each call and throws InvalidDataException for a short or malformed
        // payload.
        return new UdpConnCpfData(getData());
    }
}
