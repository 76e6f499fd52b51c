/*
 * Base exception for connection errors, built with or without a message and passing it to
 * CipException.
 */
package com.ab.cip.connections;

import com.ab.cip.CipException;

/**
 * Connection exception.
 * 
 */
public class ConnectionException extends CipException {

    public ConnectionException() {
        super();
    }

    public ConnectionException(String msg) {
        super(msg);
    }
}
