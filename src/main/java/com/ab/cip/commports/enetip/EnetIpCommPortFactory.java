/*
 * Plugs Ethernet/IP into the generic factory contract, so a CIP system can create ports without
 * knowing the concrete class.
 */
package com.ab.cip.commports.enetip;

import com.ab.cip.CipSystem;
import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.CommPortFactory;
import com.ab.internal.cip.commports.enetip.EnetIpCommPortBase;

import java.io.IOException;

/**
 * Creates Ethernet/IP comm ports.
 * 
 * 
 * @see CommPortFactory
 */
public class EnetIpCommPortFactory implements CommPortFactory
{
    public EnetIpCommPortFactory()
    {
    }
    
    public CommPort createCommPort(short portNo, String portName, CipSystem cipSystem)
            throws IOException
    {
        // Each call builds a fresh `EnetIpCommPortBase`. Uniqueness of the number and name is not
        // checked here.
        return new EnetIpCommPortBase(portNo, portName, cipSystem);
    }
}
