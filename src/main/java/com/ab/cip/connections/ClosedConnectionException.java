package com.ab.cip.connections;

/**
 * Exception thrown when an operation is attempted on a closed connection.
 * 
 */
public class ClosedConnectionException extends ConnectionException {

    /**
     * Extends ConnectionException, so handlers of that also catch this.
     */
    public ClosedConnectionException() {
        super();
    }

    public ClosedConnectionException(String msg) {
        super(msg);
    }
}
