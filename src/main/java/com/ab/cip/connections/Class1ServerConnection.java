/*
 * Builds on the class 0 server contract by adding reset and a getter/setter pair for reporting
 * duplicate data, and redeclares receive unchanged.
 */
package com.ab.cip.connections;

import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Class 1 CIP transport server interface.
 * 
 */
public interface Class1ServerConnection
    extends Class0ServerConnection {

    void reset()
        throws IOException;

    ByteBuffer receive()
        throws IOException;

    boolean getReportDuplicateData()
        throws IOException;

    void setReportDuplicateData(boolean reportDuplicateData)
        throws IOException;
}
