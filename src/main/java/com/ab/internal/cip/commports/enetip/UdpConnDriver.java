/*
 * Owns one multicast UDP socket shared by the connected UDP producers and consumers of a comm
 * port. The constructor starts a service thread whose body receives datagrams, parses them and
 * routes each to the consumer registered under its connection id. Producers send through
 * sendPacket on their callers' threads. Endpoints add themselves to the synchronized maps when
 * created, remove themselves on close and call checkUse, which stops the thread once both maps are
 * empty. Multicast membership is counted per group, so several consumers can share one group on
 * the socket.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.InvalidDataException;
import com.ab.cip.commports.Consumer;
import com.ab.cip.commports.LinkException;
import com.ab.cip.commports.Producer;
import com.ab.cip.connections.ConnParams;
import com.ab.io.ByteBuffer;
import com.ab.io.ServiceThread;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class UdpConnDriver extends ServiceThread
{
    /**
     * Keyed by each producer itself; it serves only as a membership set for checkUse.
     */
    final Map producers = Collections.synchronizedMap(new HashMap());
    /**
     * Keyed by connection id. The receive thread reads it while endpoints add and remove entries
     * from other threads.
     */
    final Map consumers = Collections.synchronizedMap(new HashMap());
    private final EnetIpCommPortBase commPort;
    private final MulticastSocket socket;
    /**
     * Users per multicast group; a plain map guarded by synchronizing on itself.
     */
    private final Map mcastGroupJoinings = new HashMap();

    public UdpConnDriver(MulticastSocket socket, EnetIpCommPortBase commPort) throws IOException
    {
        super("UdpConnDriver");

        this.socket = socket;
        this.commPort = commPort;

        // The loop may run before any consumer registers; datagrams for unknown ids are dropped.
        start();
    }

    public Producer createUdpProducer(ConnParams connParams, SocketAddress produceTo)
    {
        return new UdpConnProducer(connParams,commPort.timer,this,produceTo);
    }

    public Consumer createUdpConsumer(ConnParams connParams, SocketAddress listenIn, SocketAddress consumeFrom) throws IOException
    {
        return new UdpConnConsumer(this, connParams,commPort.timer,listenIn,consumeFrom);
    }

    protected void joinGroup(SocketAddress mcastGroup) throws IOException
    {
        synchronized(mcastGroupJoinings)
        {
            int numOfJoints = 1;
            Object joined = mcastGroupJoinings.get(mcastGroup);

            // First join stores 1 and joins the socket; a second join finds 1 and stores 2 without
            // touching the socket.
            if (joined!=null)
                numOfJoints += ((Integer)joined).intValue();
            else
                socket.joinGroup(mcastGroup.getInetAddress());

            mcastGroupJoinings.put(mcastGroup, new Integer(numOfJoints));
        }
    }

    protected void leaveGroup(SocketAddress mcastGroup) throws IOException
    {
        synchronized(mcastGroupJoinings)
        {
            Object joined = mcastGroupJoinings.get(mcastGroup);

            // An unknown group is ignored. A count of 2 drops to 1; a count of 1 makes the socket
            // leave and removes the entry.
            if (joined!=null)
            {
                int numOfJoints = ((Integer)joined).intValue();

                if (numOfJoints>1)
                    mcastGroupJoinings.put(mcastGroup, new Integer(--numOfJoints));
                else
                {
                    socket.leaveGroup(mcastGroup.getInetAddress());
                    mcastGroupJoinings.remove(mcastGroup);
                }
            }
        }
    }

    protected void sendPacket(UdpConnPacket packet) throws IOException
    {
        ByteBuffer dpb = packet.getData();
        final int length = dpb.remaining();

        // A packet over the port MTU fails with LinkException before anything is sent.
        if (length>commPort.MTU_VALUE)
            throw new LinkException("packet is too large");

        final SocketAddress target = packet.fromTo;
        // The datagram uses the backing array from index 0 up to the buffer's limit.
        final DatagramPacket dp = new DatagramPacket(dpb.array(), dpb.limit(), target.getInetAddress(), target.getPort());

        socket.send(dp);
    }

    protected UdpConnPacket receivePacket() throws IOException
    {
        // A fresh array for each datagram, since the returned packet wraps it and is handed on. A
        // longer datagram is cut to MTU_VALUE bytes by the socket.
        final byte[] b = new byte[commPort.MTU_VALUE];
        final DatagramPacket dp = new DatagramPacket(b, commPort.MTU_VALUE);

        socket.receive(dp);

        return new UdpConnPacket(ByteBuffer.wrap(b,0,dp.getLength()),new SocketAddress(dp.getAddress(),dp.getPort()));
    }

    void checkUse() throws IOException
    {
        if (producers.size()==0 && consumers.size()==0)
            stop();
    }

    protected void bodyImpl() throws IOException
    {
        // Each pass receives one datagram. An IOException from receive ends the body, while
        // unparsable data and unknown ids are skipped so the loop keeps going.
        while(isActive())
        {
            UdpConnPacket p = receivePacket();

            try
            {
                UdpConnCpfData ucd = p.getUdpConnData();
                UdpConnConsumer c = (UdpConnConsumer)consumers.get(new Integer(ucd.connId));

                if (c!=null)
                    c.screenData(p.fromTo, ucd);
            }
            catch (InvalidDataException e){}
        }
    }

    protected void stopImpl() throws IOException
    {
        // each close removes its endpoint from the map, so a copy is walked
        for(Iterator i = new ArrayList(producers.values()).iterator(); i.hasNext();)
            ((Producer)i.next()).close();
        for(Iterator i = new ArrayList(consumers.values()).iterator(); i.hasNext();)
            ((Consumer)i.next()).close();

        // Closed after the endpoints, so closing consumers can still leave their multicast groups
        // on it.
        socket.close();
    }
}
