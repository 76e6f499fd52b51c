/*
 * Sends connected data from one producing connection over the owning driver's TCP session. Each
 * message is wrapped in a send-unit-data frame carrying the session handle and the connection id
 * taken from the producing parameters. The producer registers itself in the driver's producers map
 * when created and removes itself in closeImpl, so stopping the driver can close it.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.spi.AbstractProducer;
import com.ab.cip.connections.ConnParams;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.Timer;

class TcpEncapsProducer extends AbstractProducer
{
    private final TcpEncapsDriver driver;
    private final int             connId;
    
    public TcpEncapsProducer(
        ConnParams connParams, Timer timer, TcpEncapsDriver driver)
    {
        super(connParams, timer);
        
        this.driver  = driver;
        this.connId  = connParams.getProducing().getConnId();
        driver.producers.put(this, this);
    }

    protected void closeImpl()
    {
        driver.producers.remove(this);
    }
    
    /**
     * The session handle is read at send time, so messages sent before the session is registered
     * carry 0.
     */
    protected void sendImpl(ByteBuffer message) throws IOException
    {
        driver.sendPacket(
            EncapsPacket.cmSendUnitData(driver.sessionHandle, 0L, connId, message));
    }
}
