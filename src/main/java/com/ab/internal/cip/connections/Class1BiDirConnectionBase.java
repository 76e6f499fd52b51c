/*
 * Adds duplicate filtering to the base connection. The produced count rises after every update.
 * Received data whose count repeats the last accepted one is skipped, or raised as
 * DuplicateDataException when reporting is on. reset returns to a state in which the next message
 * is accepted whatever its count.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.connections.Class1BiDirConnection;
import com.ab.cip.connections.ClosedConnectionException;
import com.ab.cip.connections.DuplicateDataException;
import com.ab.cip.connections.NetworkConnection;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class Class1BiDirConnectionBase extends Class0BiDirConnectionBase implements Class1BiDirConnection
{
    private static final byte S_READY_TO_RUN = 2;
    private static final byte S_RUNNING = 3;

    private short lastConsSeqCnt;

    /**
     * Volatile, so a change from another thread is seen by a receive already looping.
     */
    private volatile boolean reportDuplicateData = false;

    public Class1BiDirConnectionBase(NetworkConnection nc) throws IOException
    {
        super(nc);
        state = S_READY_TO_RUN;
    }

    public boolean getReportDuplicateData() throws IOException
    {
        return reportDuplicateData;
    }

    public void setReportDuplicateData(boolean on) throws IOException
    {
        reportDuplicateData = on;
    }

    protected void update0(ByteBuffer message) throws IOException
    {
        super.update0(message);
        // Incremented after the buffer is built, so the first update sends count 0 and the next
        // sends 1.
        ++prodSeqCnt;
    }

    public final void reset() throws IOException
    {
        synchronized(consumer.lock)
        {
            if (!isOpen())
                throw new ClosedConnectionException();
            // Under the consumer's lock, so the state cannot change in the middle of a receive.
            state = S_READY_TO_RUN;
        }
    }

    protected ByteBuffer receive0() throws IOException
    {
        ByteBuffer data;
        boolean received = false;

        do
        {
            data = super.receive0();

            // Trace: after reset any count is accepted. Then, with 5 stored, a second 5 is skipped
            // or reported, and a 6 is accepted and stored.
            if (state == S_READY_TO_RUN)
            {
                state = S_RUNNING;
                received = true;
            }
            else if (consSeqCnt != lastConsSeqCnt)
                received = true;
            else if (reportDuplicateData)
                throw new DuplicateDataException(data);
        }
        while(!received);

        // Only accepted messages are stored; a reported duplicate leaves the stored count
        // unchanged.
        lastConsSeqCnt = consSeqCnt;

        return data;
    }
}
