/*
 * Service codes for the CIP common services requests, from 0x01 to 0x1b with some codes absent.
 * The class holds only constants and cannot be instantiated.
 */
package com.ab.cip;

public class CommonServices {

    private CommonServices() {
    };

    /**
     * All values are below 0x80, so unlike CipDataTypes they need no cast and stay positive as
     * Java bytes.
     */
    public static final byte SRV_GET_ATTRIBUTES_ALL  =  0x01;
    public static final byte SRV_SET_ATTRIBUTE_ALL    = 0x02;
    public static final byte SRV_GET_ATTRIBUTE_LIST    = 0x03;
    public static final byte SRV_SET_ATTRIBUTE_LIST    = 0x04;
    public static final byte SRV_RESET     =         0x05;
    public static final byte SRV_START     =         0x06;
    public static final byte SRV_STOP      =         0x07;
    public static final byte SRV_CREATE    =         0x08;
    public static final byte SRV_DELETE    =         0x09;
    public static final byte SRV_MULTIPLE_SERVICE =  0x0a;
    public static final byte SRV_APPLY_ATTRIBUTES =  0x0d;
    public static final byte SRV_GET_ATTRIBUTE_SINGLE = 0x0e;
    public static final byte SRV_SET_ATTRIBUTE_SINGLE = 0x10;
    public static final byte SRV_FIND_NEXT_OBJECT_INSTANCE = 0x11;
    public static final byte SRV_ERROR_RESPONSE = 0x14;
    public static final byte SRV_RESTORE = 0x15;
    public static final byte SRV_SAVE = 0x16;
    public static final byte SRV_NOP = 0x17;
    public static final byte SRV_GET_MEMBER = 0x18;
    public static final byte SRV_SET_MEMBER = 0x19;
    public static final byte SRV_INSERT_MEMBER = 0x1a;
    public static final byte SRV_REMOVE_MEMBER = 0x1b;
}
