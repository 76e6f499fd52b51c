/*
 * Server side of a request and verification exchange. Accepting a request moves to a waiting state
 * until verify sends the reply, which echoes the request's count. A request repeating the last
 * accepted count is a duplicate. After a reply it triggers a resend of that reply or an exception;
 * before a reply it is skipped or reported. reset makes the next request acceptable whatever its
 * count.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.connections.Class3ServerConnection;
import com.ab.cip.connections.ClosedConnectionException;
import com.ab.cip.connections.DuplicateDataException;
import com.ab.cip.connections.NetworkConnection;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class Class3ServerConnectionBase extends Class0BiDirConnectionBase implements Class3ServerConnection
{
    private static final byte S_READY_TO_RUN = 2;
    private static final byte S_WAIT_FOR_VERIFY = 3;
    private static final byte S_RUNNING = 4;

    private short lastConsSeqCnt;

    private volatile boolean reportDuplicateData = false;
    private volatile boolean autoRespondDuplicateData = true;

    public Class3ServerConnectionBase(NetworkConnection nc) throws IOException
    {
        super(nc);

        state = S_READY_TO_RUN;
    }

    public boolean getAutoRespondDuplicateData() throws IOException
    {
        return autoRespondDuplicateData;
    }

    public void setAutoRespondDuplicateData(boolean on) throws IOException
    {
        this.autoRespondDuplicateData = on;
    }

    public boolean getReportDuplicateData() throws IOException
    {
        return reportDuplicateData;
    }

    public void setReportDuplicateData(boolean on) throws IOException
    {
        this.reportDuplicateData = on;
    }

    public void reset() throws IOException
    {
        synchronized(consumer.lock)
        {
            if (!isOpen())
                throw new ClosedConnectionException();
            // Under the consumer's lock, so the state cannot change in the middle of a receive.
            state = S_READY_TO_RUN;
        }
    }

    public final void verify(ByteBuffer message) throws IOException
    {
        synchronized(consumer.lock)
        {
            // The state check, send and state change happen under the consumer's lock, so no
            // receive runs in between.
            if (state!=S_WAIT_FOR_VERIFY)
                throw new IllegalStateException("not waiting for verify");

            send(message);
            state = S_RUNNING;
        }
    }

    protected void update0(ByteBuffer message) throws IOException
    {
        // The reply carries the count of the last accepted request, so request 7 yields reply 7;
        // during the base constructor's initial update this is 0.
        prodSeqCnt = lastConsSeqCnt;
        super.update0(message);
    }

    protected ByteBuffer receive0() throws IOException
    {
        ByteBuffer data;
        boolean received = false;

        do
        {
            data = super.receive0();

            // Trace with 7 stored: in running, a repeat 7 resends the stored reply when
            // auto-respond is on, and reporting is consulted only when it is off. While waiting
            // for verify, a 7 is skipped or reported. An 8 is accepted in either state.
            if (state == S_READY_TO_RUN)
                received = true;
            else if (state == S_RUNNING)
            {
                if (consSeqCnt != lastConsSeqCnt)
                    received = true;
                else if (autoRespondDuplicateData)
                    send();
                else if (reportDuplicateData)
                    throw new DuplicateDataException(data);
            }
            else if (consSeqCnt != lastConsSeqCnt)
                received = true;
            else if (reportDuplicateData)
                throw new DuplicateDataException(data);
        }
        while(!received);

        // Every accepted request waits for verify, including the first one after a reset.
        state = S_WAIT_FOR_VERIFY;

        // Stored only on acceptance; duplicates and reported data leave it unchanged.
        lastConsSeqCnt = consSeqCnt;

        return data;
    }
}
