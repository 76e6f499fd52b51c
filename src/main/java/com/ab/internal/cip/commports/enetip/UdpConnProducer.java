/*
 * Sends connected UDP data for one producing connection id to a fixed address through the shared
 * driver. Each message is tagged with an increasing sequence number. The producer registers with
 * the driver when created and deregisters on close, so the driver can stop once unused.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.spi.AbstractProducer;
import com.ab.cip.connections.ConnParams;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.Timer;

class UdpConnProducer extends AbstractProducer
{
    private final UdpConnDriver driver;
    private final int connId;
    private final SocketAddress produceTo;

    /**
     * Starts at 0 and wraps past the int maximum.
     */
    int sequenceNumber = 0;

    public UdpConnProducer(ConnParams connParams, Timer timer, UdpConnDriver driver, SocketAddress produceTo)
    {
        super(connParams,timer);

        this.driver = driver;
        this.connId = connParams.getProducing().getConnId();
        this.produceTo = produceTo;

        driver.producers.put(this,this);
    }

    protected void closeImpl() throws IOException
    {
        driver.producers.remove(this);

        driver.checkUse();
    }

    protected void sendImpl(ByteBuffer message) throws IOException
    {
        // The number is taken and incremented before sendPacket runs, so a failed send still uses
        // it up.
        driver.sendPacket(new UdpConnPacket(connId, sequenceNumber++, message, produceTo));
    }
}
