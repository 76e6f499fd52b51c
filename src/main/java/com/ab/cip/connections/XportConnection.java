/*
 * Marks transport connections, the base of every class 0 to 3 contract here, and redeclares close.
 */
package com.ab.cip.connections;

import java.io.IOException;

/**
 * Transport connection.
 * 
 */
public interface XportConnection extends Connection {

    void close() throws IOException;

}
