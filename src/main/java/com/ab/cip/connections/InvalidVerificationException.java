package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

/**
 * Exception thrown when an invalid verification message is received.
 * 
 */
public class InvalidVerificationException
    extends SequenceViolationException {
    /**
     * Null data fails in the base constructor, which slices it.
     */
    public InvalidVerificationException(ByteBuffer data) {
        super(data);
    }
}
