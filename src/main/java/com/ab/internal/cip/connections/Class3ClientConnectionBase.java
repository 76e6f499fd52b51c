/*
 * Client side of a request and verification exchange. Each update raises the produced count and
 * enters a waiting state until a reply carrying the same count arrives. receive0 keeps reading
 * until the counts match, optionally resending the current message or raising
 * InvalidVerificationException on each mismatch, and then returns to running. receiveVerification
 * works only while a reply is awaited.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.connections.Class3ClientConnection;
import com.ab.cip.connections.ClosedConnectionException;
import com.ab.cip.connections.InvalidVerificationException;
import com.ab.cip.connections.NetworkConnection;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class Class3ClientConnectionBase extends Class0BiDirConnectionBase implements Class3ClientConnection
{
    private static final byte S_RUNNING = 2;
    private static final byte S_WAIT_FOR_VERIFY = 3;

    private volatile boolean reportInvalidVerification = false;
    private volatile boolean autoRespondInvalidVerification = true;

    public Class3ClientConnectionBase(NetworkConnection nc) throws IOException
    {
        super(nc);

        // Clears the waiting state that an initial update in the base constructor may have set, so
        // the connection starts running.
        state = S_RUNNING;
    }

    public boolean getReportInvalidVerification() throws IOException
    {
        return reportInvalidVerification;
    }

    public void setReportInvalidVerification(boolean on) throws IOException
    {
        this.reportInvalidVerification = on;
    }

    public boolean getAutoRespondInvalidVerification() throws IOException
    {
        return autoRespondInvalidVerification;
    }

    public void setAutoRespondInvalidVerification(boolean on) throws IOException
    {
        this.autoRespondInvalidVerification = on;
    }

    public final void reset() throws IOException
    {
        synchronized(consumer.lock)
        {
            if (!isOpen())
                throw new ClosedConnectionException();
            try
            {
                // If the consumer reset throws, the state is left as it was.
                consumer.reset();
                state = S_RUNNING;
            }
            catch (IOException e)
            {
                if (!isOpen())
                    throw new ClosedConnectionException();
                else
                    throw e;
            }
        }
    }

    public final int availableVerifications() throws IOException
    {
        return available();
    }

    public final ByteBuffer receiveVerification() throws IOException
    {
        synchronized(consumer.lock)
        {
            // The check runs under the consumer's lock, which receive takes again; Java monitors
            // are reentrant, so this does not block.
            if (state!=S_WAIT_FOR_VERIFY)
                throw new IllegalStateException("not waiting for verify");

            return receive();
        }
    }

    protected void update0(ByteBuffer message) throws IOException
    {
        // The count and state change together under the consumer's lock, so a concurrent receive
        // sees both. The lock order here is updateLock, then the consumer's lock.
        synchronized(consumer.lock)
        {
            // Incremented before the buffer is built, so the reply to this update must echo the
            // raised value.
            ++prodSeqCnt;
            super.update0(message);
            state = S_WAIT_FOR_VERIFY;
        }
    }

    protected ByteBuffer receive0() throws IOException
    {
        ByteBuffer data;
        boolean received = false;

        do
        {
            data = super.receive0();

            // Trace: after an update raises the count to 4, a reply carrying 3 triggers the
            // responses below and another read, while a reply carrying 4 is returned.
            if (consSeqCnt == prodSeqCnt)
                received = true;
            else
            {
                if (autoRespondInvalidVerification)
                    send();
                // With both flags off, a mismatch is dropped silently and the loop reads again.
                if (reportInvalidVerification)
                    throw new InvalidVerificationException(data);
            }
        }
        while(!received);

        state = S_RUNNING;

        return data;
    }
}
