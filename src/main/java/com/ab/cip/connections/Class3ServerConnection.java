/*
 * Extends the class 1 server contract with verify, which takes a ByteBuffer, and a getter/setter
 * pair for automatically responding to duplicate data.
 */
package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Class 3 CIP transport server interface.
 * 
 */
public interface Class3ServerConnection
    extends Class1ServerConnection {

    void verify(ByteBuffer data)
        throws IOException;

    boolean getAutoRespondDuplicateData()
        throws IOException;

    void setAutoRespondDuplicateData(boolean autoRespondDuplicateData)
        throws IOException;
}
