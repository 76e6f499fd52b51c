/*
 * Holds the Logix codes of the predefined simple types and the masks that split a type word into
 * its structure, array and object bits and its low 12-bit code.
 */
package com.ab.cip.objlib.datatable;

public class LogixDataTypes {
    /*
     * Predefined simple types
     */
    public static final short BOOL = 0xc1;
    public static final short SINT = 0xc2;
    public static final short INT = 0xc3;
    public static final short DINT = 0xc4;
    public static final short LINT = 0xc5;
    public static final short REAL = 0xca;
    public static final short LREAL = 0xcb;
    public static final short DWORD = 0xd3;

    /*
     * Masks for parsing types
     */
    public static final short OBJECT_BIT = 0x1000;
    public static final short ARRAY_BITS = 0x6000;
    /**
     * The cast is needed because 0x8000 does not fit a signed short; the stored value is -32768.
     */
    public static final short STRUCTURE_BIT = (short) 0x8000;
    public static final short TYPE_MASK = 0x0fff;

    private LogixDataTypes() {}
}
