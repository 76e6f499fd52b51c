/*
 * Type codes for the CIP elementary data types: numeric types from 0xc1 to 0xcb and bit-string
 * types from 0xd1 to 0xd4. The class holds only constants and cannot be instantiated.
 */
package com.ab.cip;

public class CipDataTypes {

    private CipDataTypes() {
    };

    /**
     * Every value is above 0x7f, so each needs a cast and is negative as a Java byte; mask with
     * 0xff before comparing with an int.
     */
    public static final byte BOOL   = (byte)0xc1;
    public static final byte SINT   = (byte)0xc2;
    public static final byte INT    = (byte)0xc3;
    public static final byte DINT   = (byte)0xc4;
    public static final byte LINT   = (byte)0xc5;
    public static final byte USINT  = (byte)0xc6;
    public static final byte UINT   = (byte)0xc7;
    public static final byte UDINT  = (byte)0xc8;
    public static final byte ULINT  = (byte)0xc9;
    public static final byte REAL   = (byte)0xca;
    public static final byte LREAL  = (byte)0xcb;

    public static final byte BYTE   = (byte)0xd1;
    public static final byte WORD   = (byte)0xd2;
    public static final byte DWORD  = (byte)0xd3;
    public static final byte LWORD  = (byte)0xd4;

}
