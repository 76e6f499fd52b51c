/*
 * Implements a bidirectional connection on top of a network connection's producer and consumer,
 * and is the base of the Class1 and Class3 variants. Every produced message carries a 2-byte
 * sequence count ahead of its payload. Every consumed message has its count read into consSeqCnt
 * before the payload is returned. update stores data in the producer and send transmits;
 * subclasses override update0 and receive0 to manage counts and a small state byte. Each public
 * operation first checks that the connection is open, and turns an IOException that coincides with
 * closing into ClosedConnectionException.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.InvalidDataException;
import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.Consumer;
import com.ab.cip.commports.Producer;
import com.ab.cip.connections.Class0BiDirConnection;
import com.ab.cip.connections.ClosedConnectionException;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.NetworkConnection;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class Class0BiDirConnectionBase implements Class0BiDirConnection
{
    private static final byte S_RUNNING = 2;

    private final NetworkConnection nc;

    protected final Producer producer;
    protected final Consumer consumer;

    /**
     * Serializes updates only; send and receive synchronize on the producer's and consumer's
     * locks.
     */
    protected final Object updateLock = new Object();

    /**
     * This class never changes prodSeqCnt, so it stays 0; subclasses move it in update0. Both
     * counts are shorts and wrap from 32767 to -32768.
     */
    protected short prodSeqCnt = 0, consSeqCnt;
    protected byte state;

    public Class0BiDirConnectionBase(NetworkConnection nc) throws IOException
    {
        this.nc = nc;

        this.producer = this.nc.getProducer();
        this.consumer = this.nc.getConsumer();

        // Subclass update0 overrides already run from this constructor, before subclass
        // constructors set their own state, so they may rely only on fields assigned here.
        state = S_RUNNING; // running after open

        final ConnParams.DirParams producing = getParams().getProducing();

        if (producing.getSize()==2 && producing.isSizeFixed()) // fixed size of 2 holds the sequence count only
            update(ByteBuffer.allocate(0));
    }

    public final void close() throws IOException
    {
        nc.close();
    }

    public final boolean isOpen()
    {
        return nc.isOpen();
    }

    public final ConnParams getParams()
    {
        return nc.getParams();
    }

    public CommPort getCommPort()
    {
        return nc.getCommPort();
    }

    public boolean getKeepAlive() throws IOException
    {
        return producer.getKeepAlive();
    }

    public void setKeepAlive(boolean on) throws IOException
    {
        producer.setKeepAlive(on);
    }

    public final void update(ByteBuffer message) throws IOException
    {
        synchronized(updateLock)
        {
            // A closed connection is rejected before the producer is touched.
            if (!isOpen())
                throw new ClosedConnectionException();
            try
            {
                update0(message);
            }
            catch (IOException e)
            {
                // Only a failure that coincides with closing is renamed; other IOExceptions
                // propagate unchanged.
                if (!isOpen())
                    throw new ClosedConnectionException();
                else
                    throw e;
            }
        }
    }

    public final void send() throws IOException
    {
        synchronized(producer.lock)
        {
            if (!isOpen())
                throw new ClosedConnectionException();
            try
            {
                producer.send();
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

    public final void send(ByteBuffer message) throws IOException
    {
        // Update and send take separate locks, so another thread may update between the two calls.
        update(message);
        send();
    }

    protected void update0(ByteBuffer message) throws IOException
    {
        // A 3-byte payload becomes a 5-byte buffer with the count first, flipped so the producer
        // reads from the count.
        producer.update(ByteBuffer
            .allocate(2+message.remaining())
            .putShort(prodSeqCnt)
            .put(message)
            .flip());
    }

    public final int available() throws IOException
    {
        synchronized(consumer.lock)
        {
            // Same open check and exception mapping as update, under the consumer's lock.
            if (!isOpen())
                throw new ClosedConnectionException();
            try
            {
                return consumer.available();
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

    public final ByteBuffer receive() throws IOException
    {
        synchronized(consumer.lock)
        {
            if (!isOpen())
                throw new ClosedConnectionException();
            try
            {
                return receive0();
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

    protected ByteBuffer receive0() throws IOException
    {
        final ByteBuffer data = consumer.receive();

        try
        {
            // The relative read leaves the buffer past the count, so the caller sees only the
            // payload. A message under 2 bytes becomes InvalidDataException.
            consSeqCnt = data.getShort();
        }
        catch(BufferUnderflowException e){throw new InvalidDataException(data);}

        return data;
    }
}
