package com.ab.cip.commports;

import com.ab.cip.CipSystem;

import java.io.IOException;

/**
 * Creates instances of CommPort.
 * 
 * 
 */
public interface CommPortFactory
{
    /**
     * Creates a CommPort given specific parameters. The name and the number
     * are unique identifiers of the CommPort being created.
     * 
     * 
     * @param portNo
     *            a unique, in the CIP system, number
     * @param portName
     *            a unique name (within the CIP system)
     * @param cipSystem
     *            the underlying CIP system
     * @return new CommPort
     */
    CommPort createCommPort(short portNo, String portName, CipSystem cipSystem)
            throws IOException;
}
