/*
 * Extends the class 1 client contract with verification messages, counted by
 * availableVerifications and read by receiveVerification, plus reset and getter/setter pairs for
 * two flags on invalid verifications: reporting them and responding automatically.
 */
package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Class 3 CIP transport client interface.
 * 
 */
public interface Class3ClientConnection
    extends Class1ClientConnection {

    int availableVerifications()
        throws IOException;

    ByteBuffer receiveVerification()
        throws IOException;

    void reset()
        throws IOException;

    boolean getReportInvalidVerification()
        throws IOException;

    void setReportInvalidVerification(boolean reportInvalidVerification)
        throws IOException;

    boolean getAutoRespondInvalidVerification()
        throws IOException;

    void setAutoRespondInvalidVerification(boolean autoRespondInvalidVerification)
        throws IOException;
}
