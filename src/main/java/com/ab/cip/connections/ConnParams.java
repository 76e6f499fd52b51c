/*
 * Groups the code constants and accessors describing a connection: originator vendor and serial
 * numbers, connection serial number, timeout multiplier, server flag, trigger, transport class,
 * path, and one DirParams each for the producing and consuming directions.
 */
package com.ab.cip.connections;

import com.ab.cip.EPath;

/**
 * Connection parameters.
 * 
 */
public interface ConnParams {

    /**
     * The four priority codes are multiples of 1024, so they differ only in bits 10 and 11.
     */
    static final short PRIORITY_LOW = 0;

    static final short PRIORITY_HIGH = 1024;

    static final short PRIORITY_SCHEDULED = 2048;

    static final short PRIORITY_URGENT = 3072;

    /**
     * The non-null type codes 8192 and 16384 are the single bits 13 and 14.
     */
    static final short TYPE_NULL = 0;

    static final short TYPE_MULTICAST = 8192;

    static final short TYPE_PEER_TO_PEER = 16384;

    /**
     * The trigger codes 0, 16 and 32 differ only in bits 4 and 5.
     */
    static final byte TRIGGER_CYCLIC = 0;

    static final byte TRIGGER_COS = 16;

    static final byte TRIGGER_APPLICATION = 32;

    static final byte XPORT_CLASS_0 = 0;

    static final byte XPORT_CLASS_1 = 1;

    static final byte XPORT_CLASS_2 = 2;

    static final byte XPORT_CLASS_3 = 3;

    static final byte XPORT_CLASS_4 = 4;

    static final byte XPORT_CLASS_5 = 5;

    static final byte XPORT_CLASS_6 = 6;

    /**
     * Codes run 0 to 7; code n is the one whose name carries 4 shifted left by n, e.g. 3 for 32.
     */
    static final byte TIMEOUT_MULT_4 = 0;

    static final byte TIMEOUT_MULT_8 = 1;

    static final byte TIMEOUT_MULT_16 = 2;

    static final byte TIMEOUT_MULT_32 = 3;

    static final byte TIMEOUT_MULT_64 = 4;

    static final byte TIMEOUT_MULT_128 = 5;

    static final byte TIMEOUT_MULT_256 = 6;

    static final byte TIMEOUT_MULT_512 = 7;

    static final short MAX_STD_CONN_SIZE = 502;

    /**
     * Connector adds 2 to each data size, so a data size of 500 becomes this 502 connection size.
     */
    static final short MAX_STD_CONN_DATA_SIZE = MAX_STD_CONN_SIZE - 2;

    static interface DirParams {

        int getConnId();

        int getRpi();

        int getApi();

        short getConnType();

        short getPriority();

        boolean isSizeFixed();

        short getSize();

        short getNetParams();

        int getExtNetParams();
    }

    boolean isExtended();

    short getVendorId();

    int getOriginatorSerialNumber();

    short getConnSerialNumber();

    byte getTimeoutMultiplier();

    boolean isServer();

    byte getProductionTrigger();

    byte getXportClass();

    EPath getConnPath();

    DirParams getProducing();

    DirParams getConsuming();

    byte getXportClassTrigger();
}
