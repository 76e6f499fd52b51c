package com.ab.cip.objlib.udt;

import com.ab.cip.objlib.CipObject;

/**
 * UDT (User-Defined Data Types) Instance object.
 */
public interface UdtInstance extends CipObject {

    /**
     * Service codes for a UDT instance. DefaultUdtInstanceProxy sends SRV_READ.
     */
    byte SRV_READ = 0x4C;

    byte SRV_WRITE = 0x4D;

    byte SRV_MODIFY = 0x4E;

}
