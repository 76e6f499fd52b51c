package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

/**
 * Exception thrown when a duplicate data message is received.
 *
 */
public class DuplicateDataException extends SequenceViolationException {
    /**
     * data must be non-null, since the base constructor calls slice on it.
     */
    public DuplicateDataException(ByteBuffer data) {
        super(data);
    }
}
