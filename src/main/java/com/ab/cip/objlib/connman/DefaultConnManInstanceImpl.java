/*
 * Server-side connection manager instance that answers Forward Open and extended Forward Open
 * requests sent as unconnected messages. handleServiceRequest first filters requests by path,
 * service mode and service code. handleFwdOpen then parses the request body into ConnParams, finds
 * the target class through the node using the connection path, and passes it a
 * ServerOpeningRequestImpl if that class is Connectable. That handler replies by calling
 * acceptConnection or one of the refuseConnection overloads on the wrapper. Each of these builds
 * the reply from the original server request. No attributes are exposed.
 */
package com.ab.cip.objlib.connman;

import com.ab.cip.EPath;
import com.ab.cip.NodeImpl;
import com.ab.cip.ObjectImpl;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceContext;
import com.ab.cip.ServiceMode;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.Connectable;
import com.ab.cip.connections.Connection;
import com.ab.cip.connections.OpeningRequest;
import com.ab.cip.connections.ServerOpeningRequest;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.internal.cip.connections.ConnParamsBase;
import com.ab.internal.cip.connections.DirParamsBase;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

/**
 * Provide connection manager instance services (class code: 0x06, instance: 0x01).
 * <p>
 * Default connection manager instance services. Currently handles forward open and extended forward open.
 */

class DefaultConnManInstanceImpl extends DefaultCipObjectImpl implements ConnManInstanceImpl
{
    /**
     * Node whose classes getClassImpl looks up by class ID; the CIP system given to super comes
     * from this same node.
     */
    private final NodeImpl node;

    public DefaultConnManInstanceImpl(NodeImpl parent)
    {
        super(parent.getParentCipSystem());
        node = parent;
    }

    @Override
    protected short[] getAttributesAllSupportedIds()
    {
        return new short[0];
    }

    @Override
    public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException
    {
        throw new UnsupportedAttributeException(attributeId);
    }

    @Override
    public ServiceResponse handleServiceRequest(ServerServiceRequest serverServiceRequest, EPath remainingIoi)
    {
        // Any segment left in the path means the request addresses something below this instance,
        // so it is rejected before the service mode or code is checked.
        if (!remainingIoi.isEmpty())
        {
            return serverServiceRequest.createErrorResponse(ServiceResponse.ST_DESTINATION_UNKNOWN);
        }

        // Opens are accepted only as unconnected messages; a request arriving over an existing
        // connection gets connection failure with the invalid-segment extended status.
        if (serverServiceRequest.getServiceContext().getServiceMode() != ServiceMode.UNCONNECTED)
        {
            return serverServiceRequest.createErrorResponse(ServiceResponse.ST_CONNECTION_FAILURE,
                    ConnManInstance.XST_INVALID_SEGMENT_TYPE_IN_PATH);
        }

        switch (serverServiceRequest.getServiceRequest().getServiceCode())
        {
            // Both codes share one parser, which branches on the code to read 16-bit or 32-bit
            // network connection parameters.
            case ConnManInstance.SRV_NI_FWD_OPEN:
            case ConnManInstance.SRV_EX_FWD_OPEN:
                return handleFwdOpen(serverServiceRequest);
        }

        // Every other code, including Forward Close, gets service not supported.
        return serverServiceRequest.createErrorResponse(ServiceResponse.ST_SERVICE_NOT_SUPPORTED);
    }


    protected ServiceResponse handleFwdOpen(ServerServiceRequest request)
    {
        ServiceRequest sr = request.getServiceRequest();
        ByteBuffer data = sr.getData();
        byte serviceCode = sr.getServiceCode();
        // Fields are read in wire order from the buffer's current position, and each get advances
        // it, so the read order must match the request layout. A body that is too short ends up in
        // the BufferUnderflowException handler.
        try
        {
            /* skip priority/tick time and timeout ticks */
            data.get();
            data.get();
            /* consuming connection ID */
            int consConnId = data.getInt();

            /* producing connection ID */
            int prodConnId = data.getInt();

            /* connection serial number */
            short connSerialNumber = data.getShort();

            /* originator vendor ID */
            short vendorId = data.getShort();

            /* originator serial number */
            int originatorSerialNumber = data.getInt();

            /* connection timeout multiplier */
            byte timeoutMultiplier = data.get();

            /* ignore unused bytes */
            data.get();
            data.get();
            data.get();

            /* consuming RPI */
            int consRpi = data.getInt();

            /* Consuming connection parameters, 32 bit for extended forward open */
            ConnParams.DirParams consuming;
            // Extended forward open (0x5B) reads a 4-byte parameter field and forward open (0x54)
            // reads a 2-byte one. As a result, every later field sits 2 bytes further on in the
            // extended form.
            if (serviceCode == ConnManInstance.SRV_EX_FWD_OPEN)
            {
                consuming = new DirParamsBase(consConnId, consRpi, consRpi, data.getInt());
            }
            else
            {
                consuming = new DirParamsBase(consConnId, consRpi, consRpi, data.getShort());
            }

            /* producing RPI */
            int prodRpi = data.getInt();

            /* Producing connection parameters, 32 bit for extended forward open */
            ConnParams.DirParams producing;
            if (serviceCode == ConnManInstance.SRV_EX_FWD_OPEN)
            {
                producing = new DirParamsBase(prodConnId, prodRpi, prodRpi, data.getInt());
            }
            else
            {
                producing = new DirParamsBase(prodConnId, prodRpi, prodRpi, data.getShort());
            }

            /* transport class trigger */
            byte xportClassTrigger = data.get();

            // Hand over only the IOI part; path size is given in 16-bit words
            int pathLen = 2 * data.get();
            // For example, a size byte of 3 gives pathLen 6. The slice starts at the current
            // position and is limited to those 6 bytes, so nothing after the path becomes part of
            // connPath.
            ByteBuffer cpb = data.slice().limit(pathLen);
            EPath connPath = EPath.EMPTY.append(cpb);

            // Null when the path does not reach a class segment; null fails the instanceof test
            // below and falls through to the error branch.
            ObjectImpl classImpl = getClassImpl(connPath);

            if (classImpl instanceof Connectable)
            {
                // The first argument is true only for the extended form, so the handler can tell
                // which service opened the connection.
                ConnParams connParams = new ConnParamsBase(
                        serviceCode == ConnManInstance.SRV_EX_FWD_OPEN, connSerialNumber,
                        vendorId, originatorSerialNumber, timeoutMultiplier, xportClassTrigger, connPath, producing,
                        consuming);

                // The class gets the parsed parameters plus the path minus its first segment, and
                // whatever response it builds is returned as the reply.
                return ((Connectable) classImpl).handleOpeningRequest(
                        new ServerOpeningRequestImpl(request, connParams), connPath.trailSegments());
            }
            else
            {
                // Reached when no class was found or the class cannot accept connections.
                return request.createErrorResponse(ServiceResponse.ST_CONNECTION_FAILURE,
                        ConnManInstance.XST_INVALID_SEGMENT_TYPE_IN_PATH);
            }
        }
        catch (BufferUnderflowException e)
        {
            return request.createErrorResponse(ServiceResponse.ST_NOT_ENOUGH_DATA);
        }
        catch (IllegalArgumentException e)
        {
            // Treated the same way as a buffer underflow, replying not enough data.
            return request.createErrorResponse(ServiceResponse.ST_NOT_ENOUGH_DATA);
        }
        catch (SegmentException e)
        {
            // Raised while parsing the path or resolving the class from it.
            return request.createErrorResponse(ServiceResponse.ST_CONNECTION_FAILURE,
                    ConnManInstance.XST_INVALID_SEGMENT_TYPE_IN_PATH);
        }
    }

    /**
     * Get the implementation of the class designated by the IOI (pure logical port class segment).
     *
     * @param ioi The IOI to use to find the class implementation.
     * @return The class implementation or <code>null</code> if class was not found.
     * @throws SegmentException If IOI was not valid.
     */
    private ObjectImpl getClassImpl(EPath ioi) throws SegmentException
    {
        // A leading key segment is skipped, so the class segment may come first or second.
        if (ioi.isKey())
        {
            ioi = ioi.trailSegments();
        }

        // logical type 0 is the class segment
        if (ioi.isLogical() && ioi.getLogicalType() == 0)
        {
            // For example, a path whose class segment holds 0x04, the assembly class ID, resolves
            // to node.getClassImpl(4).
            int classId = ioi.getLogicalValue();
            return node.getClassImpl(classId);
        }

        // Any other segment type, or a logical segment that is not a class segment, yields null.
        return null;
    }

    /**
     * Server opening request implementation that wraps the client opening request and service request.
     */
    static class ServerOpeningRequestImpl implements ServerOpeningRequest
    {
        /**
         * Incoming request used to build every reply, whether the connection is accepted or
         * refused.
         */
        private final ServerServiceRequest ssr;
        private final OpeningRequest or;

        public ServerOpeningRequestImpl(ServerServiceRequest ssr, final ConnParams cp)
        {
            this.ssr = ssr;
            // Gives the handler the parsed parameters together with the original service context,
            // without exposing the raw request.
            this.or = new OpeningRequest()
            {
                @Override
                public ConnParams getConnParams()
                {
                    return cp;
                }

                @Override
                public ServiceContext getServiceContext()
                {
                    return ssr.getServiceContext();
                }
            };
        }

        @Override
        public OpeningRequest getOpeningRequest()
        {
            return or;
        }

        @Override
        public ServiceResponse acceptConnection(Connection conn)
        {
            if (conn == null)
            {
                // A handler passing null gets connection failure with the miscellaneous extended
                // status instead of an exception.
                return ssr.createErrorResponse(ServiceResponse.ST_CONNECTION_FAILURE,
                        ConnManInstance.XST_MISCELLANEOUS);
            }

            ConnParams connParams = conn.getParams();
            ConnParams.DirParams producing = connParams.getProducing();
            ConnParams.DirParams consuming = connParams.getConsuming();

            // The reply takes 4+4 bytes of connection IDs, 2+2 of serial number and vendor, 4 of
            // originator serial and 4+4 of APIs, which adds up to exactly 24. The IDs and APIs
            // come from the accepted connection, not from the request. The flip sets the limit to
            // the bytes written before the buffer is handed over.
            return ssr.createOkResponse(ByteBuffer.allocate(24)
                .putInt(consuming.getConnId())
                .putInt(producing.getConnId())
                .putShort(connParams.getConnSerialNumber())
                .putShort(connParams.getVendorId())
                .putInt(connParams.getOriginatorSerialNumber())
                .putInt(consuming.getApi())
                .putInt(producing.getApi()).flip());
        }

        @Override
        public ServiceResponse refuseConnection(byte status, short extStatus, ByteBuffer data)
        {
            // Each refuse overload passes its status, extended status and data straight through to
            // the matching error-response builder, with no mapping.
            return ssr.createErrorResponse(status, extStatus, data);
        }

        @Override
        public ServiceResponse refuseConnection(byte status, ByteBuffer data)
        {
            return ssr.createErrorResponse(status, data);
        }

        @Override
        public ServiceResponse refuseConnection(byte status, short extStatus)
        {
            return ssr.createErrorResponse(status, extStatus);
        }

        @Override
        public ServiceResponse refuseConnection(byte status)
        {
            return ssr.createErrorResponse(status);
        }
    }
}
