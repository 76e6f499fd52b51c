/*
 * Builds class 1 and class 3 connections for an originating CipSystem and wraps inbound opening
 * requests in the same connection types. Each create method fills in defaults or heartbeat
 * settings, then funnels into createNetworkConnection, which assembles a ConnParamsBase from the
 * originator's identity, the target's path and fresh process-wide counters and opens it through
 * the originator's client connection manager. The opened NetworkConnection is then wrapped in the
 * class-specific base type. Accept methods skip the manager and counters, building the network
 * connection straight from the request.
 */
package com.ab.cip.connections;

import com.ab.cip.CipSystem;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.internal.cip.connections.Class1BiDirConnectionBase;
import com.ab.internal.cip.connections.Class3ClientConnectionBase;
import com.ab.internal.cip.connections.Class3ServerConnectionBase;
import com.ab.internal.cip.connections.ConnParamsBase;
import com.ab.internal.cip.connections.NetworkConnectionBase;

import java.io.IOException;

/**
 * Class for creating/accepting various types of connections.
 * 
 */
public class Connector {

    /**
     * Trigger used where the caller chooses none: the class 3 server path and the short class 3
     * client form both pass TRIGGER_APPLICATION (32).
     */
    private static final byte TRIGGER_IGNORED = ConnParams.TRIGGER_APPLICATION;

    /**
     * Heartbeat directions carry no data; after the 2-byte addition in createNetworkConnection
     * their connection size is 2.
     */
    private static final short HEARTBEAT_DATA_SIZE = 0;

    /**
     * Only static factories; no instances.
     */
    private Connector() {
    }

    /**
     * Shared path for every create method; requestedTimeout goes to the connection manager's open,
     * and every caller here passes 0. Each direction's RPI, type, priority, fixed-size flag and
     * data size are set independently, which the heartbeat variants use to give one direction
     * fixed zero-size data.
     */
    private static NetworkConnection createNetworkConnection(int requestedTimeout,
                                                             CipSystem originator,
                                                             final Target target,
                                                             byte timeoutMultiplier,
                                                             boolean server,
                                                             byte productionTrigger,
                                                             byte xportClass,
                                                             int prodRpi,
                                                             short prodConnType,
                                                             short prodPriority,
                                                             boolean prodSizeFixed,
                                                             short prodDataSize,
                                                             int consRpi,
                                                             short consConnType,
                                                             short consPriority,
                                                             boolean consSizeFixed,
                                                             short consDataSize)
        throws IOException {

        // Java evaluates the constructor arguments below left to right, so one call takes the
        // serial number first, then the producing connection ID, then the consuming one: on a
        // fresh class the first call gets serial 1 with IDs 1 and 2, the second serial 2 with IDs
        // 3 and 4, unless another thread takes a value in between. Each direction's RPI is passed
        // twice in a row. A data size of 500 becomes 502; the sum is cast to short, so 32766 would
        // become -32768.
        IdentityAttributes orgId = originator.getIdentity();

        // Connection sizes carry 2 bytes on top of the data size.
        return originator.getClientConnMan().open(
            new ConnParamsBase(getUniqueConnSerialNumber(),
                orgId.getVendor(),
                orgId.getSerialNumber(),
                timeoutMultiplier,
                server,
                productionTrigger,
                xportClass,
                target.getConnPath(),
                getUniqueConnId(),
                prodRpi,
                prodRpi,
                prodConnType,
                prodPriority,
                prodSizeFixed,
                (short)(prodDataSize + 2),
                getUniqueConnId(),
                consRpi,
                consRpi,
                consConnType,
                consPriority,
                consSizeFixed,
                (short)(consDataSize + 2)),
            requestedTimeout);
    }

    /**
     * Opens a class 1 connection with the server flag false and every setting of both directions
     * supplied by the caller; sizes are data sizes, excluding the 2 bytes added later.
     */
    public static Class1BiDirConnection createClass1BiDirConnection(CipSystem originator,
                                                                    Target target,
                                                                    byte timeoutMultiplier,
                                                                    byte productionTrigger,
                                                                    int prodRpi,
                                                                    short prodConnType,
                                                                    short prodPriority,
                                                                    boolean prodSizeFixed,
                                                                    short prodSize,
                                                                    int consRpi,
                                                                    short consConnType,
                                                                    short consPriority,
                                                                    boolean consSizeFixed,
                                                                    short consSize)
        throws IOException {

        NetworkConnection nc =
            createNetworkConnection(0,
                originator,
                target,
                timeoutMultiplier,
                false,
                productionTrigger,
                ConnParams.XPORT_CLASS_1,
                prodRpi,
                prodConnType,
                prodPriority,
                prodSizeFixed,
                prodSize,
                consRpi,
                consConnType,
                consPriority,
                consSizeFixed,
                consSize);
        // Wraps the opened NetworkConnection in the class 1 bi-directional implementation.
        return new Class1BiDirConnectionBase(nc);
    }

    /**
     * Client heartbeat form: production uses the caller's settings, while consumption is a
     * fixed-size, zero-data, peer-to-peer heartbeat at the same RPI and priority, so connType and
     * sizeFixed shape only production.
     */
    public static Class1BiDirConnection createClass1ClientHbConnection(CipSystem originator,
                                                                       Target target,
                                                                       byte timeoutMultiplier,
                                                                       byte productionTrigger,
                                                                       int rpi,
                                                                       short connType,
                                                                       short priority,
                                                                       boolean sizeFixed,
                                                                       short size)
        throws IOException {

        // Example: rpi 10000 and size 100 give a producing connection size of 102 and a consuming
        // size of 2, both at RPI 10000.
        return createClass1BiDirConnection(originator,
            target,
            timeoutMultiplier,
            productionTrigger,
            rpi,
            connType,
            priority,
            sizeFixed,
            size,
            rpi,
            ConnParams.TYPE_PEER_TO_PEER,
            priority,
            true,
            HEARTBEAT_DATA_SIZE);
    }

    /**
     * Mirrors the client heartbeat form: production is the zero-data, fixed-size, peer-to-peer
     * heartbeat and consumption takes the caller's type, size and fixed flag.
     */
    public static Class1BiDirConnection createClass1ServerHbConnection(CipSystem originator,
                                                                       Target target,
                                                                       byte timeoutMultiplier,
                                                                       byte productionTrigger,
                                                                       int rpi,
                                                                       short connType,
                                                                       short priority,
                                                                       boolean sizeFixed,
                                                                       short size)
        throws IOException {

        // This still goes through createClass1BiDirConnection, so the server flag in the
        // parameters stays false.
        return createClass1BiDirConnection(originator,
            target,
            timeoutMultiplier,
            productionTrigger,
            rpi,
            ConnParams.TYPE_PEER_TO_PEER,
            priority,
            true,
            HEARTBEAT_DATA_SIZE,
            rpi,
            connType,
            priority,
            sizeFixed,
            size);
    }

    /**
     * Wraps an inbound request without the connection manager or the counters; the parameters are
     * whatever the request carries.
     */
    public static Class1BiDirConnection acceptClass1BiDirConnection(OpeningRequest request)
        throws IOException {

        return new Class1BiDirConnectionBase(new NetworkConnectionBase(request));
    }

    /**
     * Class 3 with the server flag false, XPORT_CLASS_3, and a caller-supplied trigger and
     * settings for both directions.
     */
    public static Class3ClientConnection
        createClass3ClientConnection(CipSystem originator,
                                     Target target,
                                     byte timeoutMultiplier,
                                     byte productionTrigger,
                                     int prodRpi,
                                     short prodConnType,
                                     short prodPriority,
                                     boolean prodSizeFixed,
                                     short prodSize,
                                     int consRpi,
                                     short consConnType,
                                     short consPriority,
                                     boolean consSizeFixed,
                                     short consSize)
            throws IOException {

        NetworkConnection nc =
            createNetworkConnection(0,
                originator,
                target,
                timeoutMultiplier,
                false,
                productionTrigger,
                ConnParams.XPORT_CLASS_3,
                prodRpi,
                prodConnType,
                prodPriority,
                prodSizeFixed,
                prodSize,
                consRpi,
                consConnType,
                consPriority,
                consSizeFixed,
                consSize);
        // Wraps the opened connection in the class 3 client implementation.
        return new Class3ClientConnectionBase(nc);
    }


    /**
     * Short form: timeout code 0 (TIMEOUT_MULT_4), TRIGGER_IGNORED, peer-to-peer, low priority,
     * variable size and 500 data bytes each way, which the 2-byte addition turns into 502,
     * MAX_STD_CONN_SIZE; only the rpi is chosen, shared by both directions.
     */
    public static Class3ClientConnection createClass3ClientConnection(CipSystem originator,
                                                                      Target target,
                                                                      int rpi)
            throws IOException {

        return createClass3ClientConnection(originator,
            target,
            ConnParams.TIMEOUT_MULT_4,
            TRIGGER_IGNORED,
            rpi,
            ConnParams.TYPE_PEER_TO_PEER,
            ConnParams.PRIORITY_LOW,
            false,
            ConnParams.MAX_STD_CONN_DATA_SIZE,
            rpi,
            ConnParams.TYPE_PEER_TO_PEER,
            ConnParams.PRIORITY_LOW,
            false,
            ConnParams.MAX_STD_CONN_DATA_SIZE);
    }

    /**
     * Accepts an inbound request as a class 3 client, again bypassing the connection manager and
     * counters.
     */
    public static Class3ClientConnection
        acceptClass3ClientConnection(OpeningRequest request)
        throws IOException {
        return new Class3ClientConnectionBase(new NetworkConnectionBase(request));
    }

    /**
     * Class 3 with the server flag true; there is no trigger parameter, so TRIGGER_IGNORED is
     * always passed.
     */
    public static Class3ServerConnection
        createClass3ServerConnection(CipSystem originator,
                                     Target target,
                                     byte timeoutMultiplier,
                                     int prodRpi,
                                     short prodConnType,
                                     short prodPriority,
                                     boolean prodSizeFixed,
                                     short prodSize,
                                     int consRpi,
                                     short consConnType,
                                     short consPriority,
                                     boolean consSizeFixed,
                                     short consSize)
            throws IOException {

        NetworkConnection nc =
            createNetworkConnection(0,
                originator,
                target,
                timeoutMultiplier,
                true,
                TRIGGER_IGNORED,
                ConnParams.XPORT_CLASS_3,
                prodRpi,
                prodConnType,
                prodPriority,
                prodSizeFixed,
                prodSize,
                consRpi,
                consConnType,
                consPriority,
                consSizeFixed,
                consSize);
        return new Class3ServerConnectionBase(nc);
    }


    /**
     * Same defaults as the short client form, applied through the server path.
     */
    public static Class3ServerConnection createClass3ServerConnection(CipSystem originator,
                                                                      Target target,
                                                                      int rpi)
            throws IOException {

        return createClass3ServerConnection(originator,
            target,
            ConnParams.TIMEOUT_MULT_4,
            rpi,
            ConnParams.TYPE_PEER_TO_PEER,
            ConnParams.PRIORITY_LOW,
            false,
            ConnParams.MAX_STD_CONN_DATA_SIZE,
            rpi,
            ConnParams.TYPE_PEER_TO_PEER,
            ConnParams.PRIORITY_LOW,
            false,
            ConnParams.MAX_STD_CONN_DATA_SIZE);
    }

    /**
     * Like the other accept methods, no 2 bytes are added here, so sizes stay as the request gives
     * them.
     */
    public static Class3ServerConnection
        acceptClass3ServerConnection(OpeningRequest request)
        throws IOException {
        return new Class3ServerConnectionBase(new NetworkConnectionBase(request));
    }

    /**
     * Process-wide counter behind getUniqueConnId, shared by all Connector calls; it starts at 0,
     * so the first ID handed out is 1.
     */
    private static int uniqueConnId = 0;

    /**
     * Synchronized on the Connector class, so concurrent callers each get a distinct value; after
     * Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
     */
    private static synchronized int getUniqueConnId() {
        return ++uniqueConnId;
    }

    /**
     * Separate counter for connection serial numbers, also starting at 0, so the first is 1.
     */
    private static short uniqueConnSerialNumber = 0;

    /**
     * Shares the class lock with getUniqueConnId; ++ on a short narrows implicitly, so after 32767
     * comes -32768, and the 65537th call repeats the first value, 1.
     */
    private static synchronized short getUniqueConnSerialNumber() {
        return ++uniqueConnSerialNumber;
    }
}
