/*
 * Declares the ICP object's twelve attribute IDs, numbered 1 to 12 without gaps, along with the
 * getters that return their values. LIST_ALL holds the IDs in ascending order, which is also the
 * order IcpAttributesAll decodes the combined reply.
 */
package com.ab.cip.objlib.icp;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

public interface IcpAttributes extends Attributes
{
    short ATTR_RX_BAD_M_CRC_CTR = 1;
    short ATTR_MULTICAST_CRC_ERROR_THRESHOLD = 2;
    short ATTR_RX_BAD_CRC_CTR = 3;
    short ATTR_RX_BUS_TIMEOUT_CTR = 4;
    short ATTR_TX_BAD_CRC_CTR = 5;
    short ATTR_TX_BUS_TIMEOUT_CTR = 6;
    short ATTR_TX_RETRY_LIMIT = 7;
    short ATTR_ICP_STATUS = 8;
    short ATTR_MOD_ADDR = 9;
    /**
     * One ID carries two values: its reply holds the major revision byte and then the minor one.
     * That is why there are thirteen getters for twelve IDs.
     */
    short ATTR_PRIMARY_RACK_REVISION = 10;
    short ATTR_PRIMARY_RACK_SERIAL_NO = 11;
    short ATTR_PRIMARY_RACK_SIZE = 12;
    
    /**
     * Both implementations return this one shared array from getSupportedIds, so a change made
     * through any caller is seen by all.
     */
    short[] LIST_ALL = new short[]
    {
        ATTR_RX_BAD_M_CRC_CTR,
        ATTR_MULTICAST_CRC_ERROR_THRESHOLD,
        ATTR_RX_BAD_CRC_CTR,
        ATTR_RX_BUS_TIMEOUT_CTR,
        ATTR_TX_BAD_CRC_CTR,
        ATTR_TX_BUS_TIMEOUT_CTR,
        ATTR_TX_RETRY_LIMIT,
        ATTR_ICP_STATUS,
        ATTR_MOD_ADDR,
        ATTR_PRIMARY_RACK_REVISION,
        ATTR_PRIMARY_RACK_SERIAL_NO,
        ATTR_PRIMARY_RACK_SIZE,
    };

    byte getRxBadMCrcCtr() throws IOException;
    
    byte getMulticastCrcErrorThreshold() throws IOException;
    
    byte getRxBadCrcCtr() throws IOException;
    
    byte getRxBusTimeoutCtr() throws IOException;
    
    byte getTxBadCrcCtr() throws IOException;

    byte getTxBusTimeoutCtr() throws IOException;

    byte getTxRetryLimit() throws IOException;

    byte getIcpStatus() throws IOException;

    short getModAddr() throws IOException ;

    /**
     * Major and minor are read from the same attribute, ATTR_PRIMARY_RACK_REVISION.
     */
    byte getMajorRev() throws IOException ;

    byte getMinorRev() throws IOException ;

    int getPrimaryRackSerialNo() throws IOException ;

    short getPrimaryRackSize() throws IOException ;
}
