/*
 * Base for encapsulation drivers that move messages over a datagram socket, one datagram per
 * message holding the encapsulation header followed by its data. Sending joins header and data
 * into one buffer after checking their total against the port MTU. Receiving reads up to MTU bytes
 * and splits the first HEADER_SIZE bytes off as the header. Subclasses supply the rest of the
 * EncapsDriver behaviour, and stopping closes the socket.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.LinkException;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

abstract class UdpEncapsDriver extends EncapsDriver
{
    private final DatagramSocket socket;
    final SocketAddress localAddress;

    public UdpEncapsDriver(String name, EnetIpCommPortBase commPort, DatagramSocket socket)
    {
        super(name,commPort);
        this.socket = socket;
        // Taken once from the bound socket when the driver is built.
        this.localAddress = new SocketAddress(socket.getLocalAddress(),socket.getLocalPort());
    }

    protected void setSoTimeout(int timeout) throws IOException
    {
        // With a timeout set, a blocked receive fails after that many milliseconds; zero means
        // wait forever, as DatagramSocket defines.
        socket.setSoTimeout(timeout);
    }

    protected void sendPacket(EncapsPacket packet) throws IOException
    {
        final ByteBuffer hb = packet.header.getBuffer();
        final ByteBuffer db = packet.getData();
        final int length = hb.remaining()+db.remaining();

        // The check uses the combined size, so a header plus data over MTU_VALUE fails before
        // anything is copied or sent.
        if (length>commPort.MTU_VALUE)
            throw new LinkException("packet is too large");

        // Both parts go into one new buffer, so a single datagram carries them.
        final ByteBuffer pb = ByteBuffer.allocate(hb.remaining()+db.remaining()).put(hb).put(db).rewind();
        final SocketAddress target = packet.fromTo;
        final DatagramPacket dp = new DatagramPacket(pb.array(), pb.limit(), target.getInetAddress(), target.getPort());

        socket.send(dp);
    }

    protected EncapsPacket receivePacket() throws IOException
    {
        final byte[] b = new byte[commPort.MTU_VALUE];
        final DatagramPacket dp = new DatagramPacket(b, commPort.MTU_VALUE);

        socket.receive(dp);

        // Datagrams shorter than a header are rejected rather than parsed.
        if (dp.getLength()<EncapsHeader.HEADER_SIZE)
            throw new LinkException("packet is too small");

        final EncapsHeader header = new EncapsHeader(ByteBuffer.wrap(b,0,EncapsHeader.HEADER_SIZE));
        // The data view begins right after the header; a datagram of HEADER_SIZE+6 bytes yields 6
        // data bytes.
        final ByteBuffer data = ByteBuffer.wrap(b,EncapsHeader.HEADER_SIZE,dp.getLength()-EncapsHeader.HEADER_SIZE).slice();

        return new EncapsPacket(header,data,new SocketAddress(dp.getAddress(),dp.getPort()));
    }

    protected final void stopImpl() throws IOException
    {
        // Final, so every subclass's stop closes the socket.
        socket.close();
    }
}
