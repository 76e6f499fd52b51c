/*
 * Receives connected UDP data for one connection id. The constructor joins the listen address's
 * multicast group when it is multicast and registers this consumer with the driver. The driver's
 * receive thread then passes each parsed datagram for that id to screenData, which filters it by
 * sender and sequence number before handing the payload on. closeImpl undoes the registration and
 * the group join, then lets the driver stop if nothing else uses it.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.spi.SimpleConsumer;
import com.ab.cip.connections.ConnParams;

import java.io.IOException;
import java.util.Timer;

class UdpConnConsumer extends SimpleConsumer
{
    private final UdpConnDriver driver;
    private final SocketAddress listenIn;
    private final SocketAddress consumeFrom;
    private final Integer connIdKey;
    private final boolean isMulticast;
    private int sequenceNumber;
    private boolean virgin = true;

    public UdpConnConsumer(UdpConnDriver driver, ConnParams connParams, Timer timer, SocketAddress listenIn, SocketAddress consumeFrom) throws IOException
    {
        super(connParams, timer);

        this.driver = driver;
        this.listenIn = listenIn;
        this.consumeFrom = consumeFrom;
        // Must equal the Integer the driver builds from a received connection id, since the map
        // lookup uses equals. A second consumer with the same id replaces the first in the map.
        this.connIdKey = new Integer(connParams.getConsuming().getConnId());
        this.isMulticast = listenIn.getInetAddress().isMulticastAddress();

        if (isMulticast)
            driver.joinGroup(listenIn);

        driver.consumers.put(connIdKey,this);
    }

    public void screenData(SocketAddress consumedFrom, UdpConnCpfData ucd)
    {
        // Runs on the driver's receive thread, so the inherited lock orders it against other users
        // of that lock.
        synchronized(lock)
        {
            // Only the sender's IP address is compared; its port is ignored.
            if (!consumedFrom.getInetAddress().equals(consumeFrom.getInetAddress()))
                return;

            final int consumedSequenceNumber = ucd.sequenceNumber;

            // The first datagram is accepted whatever its number and becomes the reference.
            if (virgin) // first data ?
                sequenceNumber = consumedSequenceNumber;
            else if (consumedSequenceNumber-sequenceNumber < 0) // discard old data ?
                return;

            virgin = false;
            sequenceNumber = consumedSequenceNumber;

            handleData(ucd.getConnData());
        }
    }

    protected void closeImpl() throws IOException
    {
        // Removed first so the receive thread stops dispatching to this consumer.
        driver.consumers.remove(connIdKey);

        // Leaving only lowers the driver's join count until the last user of the group closes.
        if (isMulticast)
            driver.leaveGroup(listenIn);

        driver.checkUse();
    }
}
