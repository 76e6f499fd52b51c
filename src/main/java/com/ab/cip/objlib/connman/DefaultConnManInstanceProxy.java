/*
 * Builds and sends Connection Manager requests to a node: unconnected send, forward open and
 * forward close. Each request body starts with the caller's millisecond timeout encoded as a
 * tick-time exponent and a tick count. getRequestTimeout does that conversion, substituting the
 * configured default for zero and reusing a cached ClientRequestTimeout while the same value keeps
 * being asked for. requestedService then sends the request and waits that timeout plus 100 ms. The
 * proxy is fixed to unconnected mode when it is built, and forward open checks the reply against
 * the request before returning the granted parameters.
 */
package com.ab.cip.objlib.connman;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ServiceContext;
import com.ab.cip.ServiceMode;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponseListener;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.ConnectionException;
import com.ab.cip.connections.OpeningRequest;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.internal.cip.PropsHelper;
import com.ab.internal.cip.connections.ConnParamsBase;
import com.ab.internal.cip.connections.DirParamsBase;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Default implementation of {@link ConnManInstanceProxy} object
 */
public class DefaultConnManInstanceProxy extends DefaultCipObjectProxy implements ConnManInstanceProxy {
    /**
     * Added to the request's own timeout to get the local wait for a reply, e.g. 2000 ms requested
     * means 2100 ms waited.
     */
    private static final int UCMM_TIMEOUT_MODIFICATOR = 100; // milliseconds

    /**
     * Read from the system environment at construction, falling back to
     * CipSystem.DEFAULT_EXP_UC_TIMEOUT; used whenever a caller passes a timeout of 0.
     */
    private final int defaultUcTimeout; // milliseconds
    private final Object timeoutLock = new Object();
    /**
     * Cache of the last converted timeout and its millisecond value; both are read and replaced
     * together only under timeoutLock.
     */
    private ClientRequestTimeout lastTimeout;
    private int lastTimeoutValue;

    /**
     * Constructs the proxy
     * @param node CIP Node
     * @throws IOException if the Connection Manager object cannot be obtained from the node
     */
    public DefaultConnManInstanceProxy(NodeProxy node) throws IOException {
        super(node.getCipObject(ConnManInstance.IOI));
        // Called through super because this class's own forceServiceMode always throws.
        super.forceServiceMode(ServiceMode.UNCONNECTED);
        defaultUcTimeout = PropsHelper.getIntProperty(getParentNode().getParentCipSystem().getEnvironment(),
                CipSystem.EXP_UC_TIMEOUT, CipSystem.DEFAULT_EXP_UC_TIMEOUT);
    }

    /**
     * Rejects every mode change, so the proxy stays in unconnected mode for its whole life.
     */
    public void forceServiceMode(ServiceMode mode) { throw new UnsupportedOperationException(); }

    private ServiceResponseListener requestedService(ServiceRequest request, ConnManRequestTimeout timeout)
            throws IOException {
        return sendServiceRequest(request, timeout.getTimeout() + UCMM_TIMEOUT_MODIFICATOR);
    }

    public ServiceResponseListener unconnectedSend(EPath route, ServiceRequest eReq, int requestedTimeout)
            throws IOException {
        ConnManRequestTimeout rt = getRequestTimeout(requestedTimeout);
        ByteBuffer rpb = route.getBuffer();
        ByteBuffer erb = eReq.getBuffer();
        // Odd-length embedded requests get one zero pad byte so the route that follows starts on a
        // 16-bit boundary.
        boolean pad = (erb.remaining() % 2 == 1);
        // Tick byte, ticks byte, 2-byte request length, request, route size byte, reserved byte,
        // route; e.g. a 5-byte request and 4-byte route give 15, then 16 with the pad.
        int len = 1 + 1 + 2 + erb.remaining() + 1 + 1 + rpb.remaining();
        if (pad)
            len++;
        ByteBuffer data = ByteBuffer.allocate(len)
                .put(rt.getTickTime()).put(rt.getTimeoutTicks())
                .putShort((short) erb.remaining())
                .put(erb)
        ; // pad
        if (pad)
            data.put((byte) 0);
        // Route size is written in 16-bit words, so a 4-byte route is written as 2.
        data.put((byte) (rpb.remaining() >> 1)).put((byte) 0)
            .put(rpb).flip();
        return requestedService(createServiceRequest(ConnManInstance.SRV_UNCONNECTED_SEND, data), rt);
    }

    public OpeningRequest fwdOpen(ConnParams cParams, int requestedTimeout) throws IOException {
        ConnManRequestTimeout rt = getRequestTimeout(requestedTimeout);
        EPath fwdPath = cParams.getConnPath().trailSegments();
        ByteBuffer pb = fwdPath.getBuffer();
        boolean extended = cParams.isExtended();
        ConnParams.DirParams producing = cParams.getProducing();
        ConnParams.DirParams consuming = cParams.getConsuming();
        int prodConnId = producing.getConnId();
        int consConnId = consuming.getConnId();
        // Extended requests carry 4-byte network parameters instead of 2-byte ones, giving 40
        // fixed bytes against 36, plus the path.
        int reqDataLen = (extended ? (1 + 1 + 4 + 4 + 2 + 2 + 4 + 1 + 3 + 4 + 4 + 4 + 4 + 1 + 1 +
                pb.remaining()) : (1 + 1 + 4 + 4 + 2 + 2 + 4 + 1 + 3 + 4 + 2 + 4 + 2 + 1 + 1 +
                pb.remaining()));
        ByteBuffer reqData = ByteBuffer.allocate(reqDataLen)
                .put(rt.getTickTime()).put(rt.getTimeoutTicks())
                .putInt(prodConnId).putInt(consConnId).putShort(cParams.getConnSerialNumber())
                .putShort(cParams.getVendorId()).putInt(cParams.getOriginatorSerialNumber())
                .put(cParams.getTimeoutMultiplier())
                .put((byte) 0).put((byte) 0).put((byte) 0) // reserved
                .putInt(producing.getRpi())
        ;
        if (extended)
            reqData.putInt(producing.getExtNetParams());
        else
            reqData.putShort(producing.getNetParams());
        reqData.putInt(consuming.getRpi());
        if (extended)
            reqData.putInt(consuming.getExtNetParams());
        else
            reqData.putShort(consuming.getNetParams());
        // Path size is again written in 16-bit words and is taken from the trailing segments of
        // the connection path.
        reqData.put(cParams.getXportClassTrigger()).put((byte) (pb.remaining() / 2))
                .put(pb).flip();
        ServiceRequest req = createServiceRequest((extended ? ConnManInstance.SRV_EX_FWD_OPEN :
                ConnManInstance.SRV_NI_FWD_OPEN), reqData);
        ServiceResponseListener srl = requestedService(req, rt);
        // Reply layout: two connection IDs, echoed serial number, vendor ID and originator serial,
        // then the two actual packet intervals.
        ByteBuffer respData = srl.receiveServiceResponse().getData();
        try {
            prodConnId = respData.getInt();
            consConnId = respData.getInt();
            // The echoed identifiers must equal the request's, otherwise the open is treated as
            // failed.
            if (cParams.getConnSerialNumber() != respData.getShort())
                throw new ConnectionException("serial number doesn't match");
            if (cParams.getVendorId() != respData.getShort())
                throw new ConnectionException("vendor ID doesn't match");
            if (cParams.getOriginatorSerialNumber() != respData.getInt())
                throw new ConnectionException("originator serial number doesn't match");
            // The target's actual packet intervals replace the requested ones in the result, while
            // the requested RPIs are kept alongside them.
            int prodApi = respData.getInt();
            int consApi = respData.getInt();
            if (extended) {
                // keep requested network parameters
                producing = new DirParamsBase(prodConnId, producing.getRpi(),
                    prodApi, producing.getExtNetParams());
                consuming = new DirParamsBase(consConnId, consuming.getRpi(),
                    consApi, consuming.getExtNetParams());
            } else {
                // keep requested network parameters
                producing = new DirParamsBase(prodConnId, producing.getRpi(),
                    prodApi, producing.getNetParams());
                consuming = new DirParamsBase(consConnId, consuming.getRpi(),
                    consApi, consuming.getNetParams());
            }
        } catch (BufferUnderflowException e) {
            // response length is checked by buffer underflow
            throw new ConnectionException("not enough data in FORWARD OPEN response");
        }
        // The result holds the full connection path given by the caller, not the trailing segments
        // that were sent.
        final ConnParams connParams = new ConnParamsBase(cParams.isExtended(), cParams.getConnSerialNumber(),
                cParams.getVendorId(), cParams.getOriginatorSerialNumber(), cParams.getTimeoutMultiplier(),
                cParams.getXportClassTrigger(), cParams.getConnPath(), producing, consuming);
        final ServiceContext context = srl.getServiceContext();
        return new OpeningRequest() {
            public ConnParams getConnParams() { return connParams; }
            public ServiceContext getServiceContext() { return context; }
        };
    }

    public void fwdClose(ConnParams connParams, int requestedTimeout) throws IOException {
        ConnManRequestTimeout rt = getRequestTimeout(requestedTimeout);
        ByteBuffer tb = connParams.getConnPath().getBuffer();
        // 12 fixed bytes plus the path, whose size byte counts 16-bit words; unlike fwdOpen, the
        // whole connection path is sent.
        ByteBuffer data = ByteBuffer.allocate(1 + 1 + 2 + 2 + 4 + 1 + 1 + tb.remaining())
                .put(rt.getTickTime()).put(rt.getTimeoutTicks())
                .putShort(connParams.getConnSerialNumber())
                .putShort(connParams.getVendorId())
                .putInt(connParams.getOriginatorSerialNumber())
                .put((byte) (tb.remaining() / 2)) // no padded EPATH
                .put((byte) 0) // reserved
                .put(tb)
                .flip();
        ServiceResponseListener lis = requestedService(createServiceRequest(ConnManInstance.SRV_FWD_CLOSE, data), rt);
        // The reply is read but its data is not used.
        lis.receiveServiceResponse();
    }

    // takes zero into account
    private ConnManRequestTimeout getRequestTimeout(int timeout) {
        // Zero selects the configured default; any other value goes to ClientRequestTimeout as is,
        // so out-of-range values throw IllegalArgumentException there.
        timeout = (timeout == 0 ? defaultUcTimeout : timeout);
        synchronized (timeoutLock) {
            // A new encoding is built only when the value differs from the last one, so
            // alternating between two values rebuilds it on each call.
            if ((lastTimeout == null) || (lastTimeoutValue != timeout)) {
                lastTimeout = new ClientRequestTimeout(timeout);
                lastTimeoutValue = timeout;
            }
            return lastTimeout;
        }
    }

    private static class ClientRequestTimeout extends ConnManRequestTimeout {
        private final byte tickTime;
        private final byte timeoutTicks;

        public ClientRequestTimeout(int timeout) {
            if ((timeout <= 0) || (timeout > MAX_REQUEST_TIMEOUT)) // 0xFF ticks * 2^15 ms
                throw new IllegalArgumentException("timeout "+timeout+" is out of range");
            // convert timeout from millisecond to tick time,
            // then find nearest bigger power of two
            int tickTimeValue = (timeout + MAX_REQUEST_TIMEOUT_TICKS - 1) / MAX_REQUEST_TIMEOUT_TICKS; // round up
            // The tick length is 2^tickTime ms, chosen as the smallest power of two not below the
            // rounded value.
            tickTime = getRoundedUpTickTime(tickTimeValue);
            // now get tick count
            tickTimeValue = 1 << tickTime;
            // Truncates, e.g. with tickTime 3 each tick is 8 ms, so a 100 ms timeout becomes 12
            // ticks (96 ms).
            timeoutTicks = (byte) (timeout / tickTimeValue);
        }

        public byte getTickTime() { return tickTime; }

        public byte getTimeoutTicks() { return timeoutTicks; }

        /**
         * Binary search over powers of two returning the smallest exponent whose power is at least
         * the input, e.g. 5 gives 3 (8) and 1 gives 0; anything above 16384 gives 15.
         */
        private byte getRoundedUpTickTime(int tickTimeValue) {
            if (tickTimeValue <= 128) {
                if (tickTimeValue <= 8) {
                    if (tickTimeValue <= 2)
                        if (tickTimeValue <= 1)
                            return 0;
                        else
                            return 1;
                    else
                        if (tickTimeValue <= 4)
                            return 2;
                        else
                            return 3;
                } else
                    if (tickTimeValue <= 32)
                        if (tickTimeValue <= 16)
                            return 4;
                        else
                            return 5;
                    else
                        if (tickTimeValue <= 64)
                            return 6;
                        else
                            return 7;
            } else
                if (tickTimeValue <= 2048)
                    if (tickTimeValue <= 512)
                        if (tickTimeValue <= 256)
                            return 8;
                        else
                            return 9;
                    else
                        if (tickTimeValue <= 1024)
                            return 10;
                        else
                            return 11;
                else
                    if (tickTimeValue <= 8192)
                        if (tickTimeValue <= 4096)
                            return 12;
                        else
                            return 13;
                    else
                        if (tickTimeValue <= 16384)
                            return 14;
                        else
                            return 15;
        }
    }
}
