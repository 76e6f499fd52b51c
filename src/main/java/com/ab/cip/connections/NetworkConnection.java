/*
 * A connection that also exposes a Producer and a Consumer from the commports package, and
 * redeclares close.
 */
package com.ab.cip.connections;

import com.ab.cip.commports.Consumer;
import com.ab.cip.commports.Producer;

import java.io.IOException;

/**
 * Network connection.
 * 
 */
public interface NetworkConnection
    extends Connection {

    Producer getProducer();

    Consumer getConsumer();

    void close()
        throws IOException;
}
