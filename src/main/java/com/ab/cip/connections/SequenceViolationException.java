/*
 * Base exception holding the ByteBuffer of the offending message, storing data.slice() and
 * returning data.asReadOnlyBuffer() from getData; the duplicate-data and invalid-verification
 * exceptions extend it.
 */
package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

/**
 * Base class for connection sequence exceptions.
 * 
 */
public class SequenceViolationException extends ConnectionException {

    private ByteBuffer data;

    public SequenceViolationException(ByteBuffer data) {
        super();
        this.data = data.slice();
    }

    public ByteBuffer getData() {
        return data.asReadOnlyBuffer();
    }
}
