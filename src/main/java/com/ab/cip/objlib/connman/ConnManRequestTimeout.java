package com.ab.cip.objlib.connman;

/**
 * The class provides conversion between service request transport timeout field values and budget needed to send the
 * request in milliseconds.
 */
abstract class ConnManRequestTimeout
{
    /**
     * Each TT_n value is the shift count giving n milliseconds per tick, e.g. TT_1024 is 0xa and 1
     * << 10 is 1024.
     */
    public static final byte TT_1 = 0x0;

    public static final byte TT_2 = 0x1;

    public static final byte TT_4 = 0x2;

    public static final byte TT_8 = 0x3;

    public static final byte TT_16 = 0x4;

    public static final byte TT_32 = 0x5;

    public static final byte TT_64 = 0x6;

    public static final byte TT_128 = 0x7;

    public static final byte TT_256 = 0x8;

    public static final byte TT_512 = 0x9;

    public static final byte TT_1024 = 0xa;

    public static final byte TT_2048 = 0xb;

    public static final byte TT_4096 = 0xc;

    public static final byte TT_8192 = 0xd;

    public static final byte TT_16384 = 0xe;

    public static final byte TT_32768 = 0xf;

    /**
     * Maximum request timeout in ticks.
     */
    public static final int MAX_REQUEST_TIMEOUT_TICKS = 0xff;

    /**
     * Maximum request timeout in milliseconds.
     */
    public static final int MAX_REQUEST_TIMEOUT = (1 << TT_32768) * MAX_REQUEST_TIMEOUT_TICKS;

    /**
     * Get the granularity.
     */
    public abstract byte getTickTime();

    /**
     * Get the number of timeout ticks.
     */
    public abstract byte getTimeoutTicks();

    /**
     * Get the requests timeout in milliseconds
     */
    public int getTimeout()
    {
        // The mask reads ticks as unsigned, so a byte of -1 counts as 255. For example, tick time
        // 3 with 10 ticks is 8 * 10 = 80 ms.
        return (1 << getTickTime()) * (getTimeoutTicks() & 0xFF);
    }
}
