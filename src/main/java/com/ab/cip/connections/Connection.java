/*
 * Base contract for CIP connections: its CommPort, its ConnParams, close, which may throw
 * IOException, and an open check.
 */
package com.ab.cip.connections;

import com.ab.cip.commports.CommPort;
import com.ab.io.Closeable;

import java.io.IOException;

/**
 * CIP Connection.
 * 
 */
public interface Connection
    extends Closeable {

    CommPort getCommPort();

    ConnParams getParams();

    void close()
        throws IOException;

    boolean isOpen();
}
