/*
 * Runs one EtherNet/IP encapsulation session over a TCP socket and is extended by the originator
 * and the target side. Both sides push every outgoing frame through sendPacket, which writes
 * header and data in one locked write, and read frames through receivePacket, which blocks until a
 * whole frame has arrived. Each received frame goes to handlePacket. That method handles
 * unregister and connected data itself when the frame carries this session's handle, and passes
 * every other frame to the subclass. The producers and consumers maps are shared with the endpoint
 * classes and are emptied on stop.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.EPath;
import com.ab.cip.InvalidDataException;
import com.ab.cip.InvalidRequestException;
import com.ab.cip.ServiceRequest;
import com.ab.cip.commports.Consumer;
import com.ab.cip.commports.LinkException;
import com.ab.cip.commports.Producer;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.objlib.connman.ConnManClass;
import com.ab.cip.objlib.connman.ConnManInstance;
import com.ab.internal.cip.ServiceRequestBase;
import com.ab.internal.cip.connections.ConnParamsBase;
import com.ab.internal.cip.connections.DirParamsBase;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class TcpEncapsDriver extends EncapsDriver
{
    /**
     * Producers register here using themselves as both key and value, and remove themselves on
     * close.
     */
    final Map           producers = Collections.synchronizedMap(new HashMap());
    /**
     * Incoming connected data is routed by looking up an Integer connection id in this map.
     */
    final Map           consumers = Collections.synchronizedMap(new HashMap());
    
    final SocketAddress remoteAddress;
    
    private final Socket        socket;
    private final InputStream   in;
    private final OutputStream  out;
    
    private final SocketAddress suggestedUdpProduceTo;
    private final SocketAddress suggestedUdpListenIn;
    
    /**
     * Zero means no session is registered yet. The originator sets this after its handshake and
     * the target sets it on register-session; handlePacket compares every incoming frame against
     * it.
     */
    volatile int sessionHandle = 0;
    
    public TcpEncapsDriver(String name, EnetIpCommPortBase commPort, Socket socket) throws IOException
    {
        super(name, commPort);
        
        this.socket = socket;
        this.in     = socket.getInputStream();
        this.out    = socket.getOutputStream();
        
        this.remoteAddress = new SocketAddress(socket.getInetAddress(), socket.getPort());
        
        // A multicast address derived from the local address and subnet mask, offered when a
        // forward-open asks for a multicast producing direction.
        this.suggestedUdpProduceTo =
            new SocketAddress(
                EnetIp.getLocalScopeMcastBase(socket.getLocalAddress(), commPort.SUBNET_MASK_VALUE), commPort.CONN_PORT_VALUE
            );
        
        // Listens on any local address at the connection port, offered when a forward-open asks
        // for a peer-to-peer consuming direction.
        this.suggestedUdpListenIn =
            new SocketAddress(EnetIp.ANY_ADDRESS, commPort.CONN_PORT_VALUE);
    }
    

    public Producer createTcpProducer(ConnParams connParams)
    {
        return new TcpEncapsProducer(connParams, commPort.timer, this);
    }
    
    public Consumer createTcpConsumer(ConnParams connParams)
    {
        return new TcpEncapsConsumer(this, connParams, commPort.timer);
    }
    
    
    protected void setSoTimeout(int timeout) throws IOException
    {
        socket.setSoTimeout(timeout);
    }
    
    protected void sendPacket(EncapsPacket packet) throws IOException
    {
        // Locking on the stream keeps frames from concurrent senders from interleaving. Header and
        // data are copied into one array so each frame goes out in a single write call.
        synchronized(out) {
            ByteBuffer hb = packet.header.getBuffer();
            ByteBuffer db = packet.getData();
            
            ByteBuffer pb =
                ByteBuffer.allocate(hb.remaining()+db.remaining())
                .put(hb).put(db)
                .rewind();
            
            out.write(pb.array(), 0, pb.limit());
        }
    }
    
    protected EncapsPacket receivePacket() throws IOException
    {
        // The lock keeps two readers from splitting one frame. The fixed-size header is read first
        // because its length field sets how many data bytes follow.
        synchronized(in) {
            ByteBuffer hb = ByteBuffer.allocate(EncapsHeader.HEADER_SIZE);
            readBuffer(hb);
            
            EncapsHeader header = new EncapsHeader(hb.rewind());
            
            int length = header.getLength();
            // A negative length cannot size a buffer, so it is treated as a broken stream rather
            // than passed to allocate.
            if(length < 0)
                throw new IOException("invalid encapsulation length: "+length);
            
            ByteBuffer data = ByteBuffer.allocate(length);
            readBuffer(data);
            
            return new EncapsPacket(header, data.rewind(), null);
        }
    }
    
    /**
     * Blocks until the buffer's remaining space is completely filled, because a single read may
     * return fewer bytes. End of stream raises LinkException. Afterwards the position is moved to
     * the limit so callers can rewind the buffer and read it.
     */
    private void readBuffer(ByteBuffer buffer) throws IOException
    {
        int remaining = buffer.remaining();
        if(remaining <= 0)
            return;
        
        byte[] data   = buffer.array();
        int    offset = buffer.position() + buffer.arrayOffset();
        
        while(remaining > 0) {
            int read = in.read(data, offset, remaining);
            if(read == -1)
                throw new LinkException("socket has been closed");
            
            offset += read;
            remaining -= read;
        }
        
        buffer.position(buffer.limit());
    }
    
    protected final void stopImpl() throws IOException
    {
        // The subclass shutdown runs first, for example to send unregister-session. The finally
        // block still closes every endpoint, both streams and the socket if that shutdown throws.
        try {
            stopTcpEncapsDriverImpl();
        }
        finally {
            // each close removes its endpoint from the map, so a copy is walked
            for(Iterator i=new ArrayList(producers.values()).iterator(); i.hasNext();)
                ((Producer)i.next()).close();
            
            for(Iterator i=new ArrayList(consumers.values()).iterator(); i.hasNext();)
                ((Consumer)i.next()).close();
            
            in .close();
            out.close();

            socket.close();
        }
    }
    
    
    protected final void handlePacket(EncapsPacket packet) throws IOException
    {
        int sh = packet.header.getSessionHandle();
        
        // A frame counts as sessioned only if it carries a nonzero handle equal to ours. On a
        // target that has not registered yet, sessionHandle is 0, so every frame goes to
        // handleUnsessionedPacket.
        if(
            sh != 0 &&
            sh == this.sessionHandle)
        {
            switch(packet.header.getCommand()) {
                case EncapsPacket.CM_UNREGISTER_SESSION:
                    stop();
                    break;
                case EncapsPacket.CM_SEND_UNIT_DATA:
                    SendUnitDataData ud = packet.getSendUnitDataData();
                    // Connected data for an id with no registered consumer is dropped silently.
                    TcpEncapsConsumer c =
                        (TcpEncapsConsumer)consumers.get(new Integer(ud.connId));
                    if(c != null) {
                        c.handleData(ud.getConnData());
                    }
                    break;
                default:
                    handleSessionedPacket(packet);
                    break;
            }
        }
        else {
            switch(packet.header.getCommand()) {
                case EncapsPacket.CM_NOP:
                    break;
                default:
                    handleUnsessionedPacket(packet);
                    break;
            }
        }
    }
    
    
    protected abstract void handleSessionedPacket(EncapsPacket packet)
        throws IOException;
    
    protected abstract void handleUnsessionedPacket(EncapsPacket packet)
        throws IOException;
    
    protected abstract void stopTcpEncapsDriverImpl() throws IOException;
        
    
    /**
     * Picks UDP endpoints to advertise alongside an unconnected request. They are offered only for
     * a forward-open whose decoded transport class is 0 or 1. The producing direction is offered
     * the multicast address when it is multicast, and the consuming direction the listen address
     * when it is peer-to-peer. Any other request, or one that cannot be decoded, gives null for
     * both.
     */
    protected TcpContext suggestTcpContext(boolean isOriginator, ByteBuffer request)
    {
        SocketAddress produceTo = null;
        SocketAddress listenIn  = null;
        
        if(fastIsFwdOpen(request)) {
            try {
                ConnParams cp = fastFwdOpenDecode(isOriginator, request);
                if(cp.getXportClass() <= 1) {
                    if(cp.getProducing().getConnType() ==
                        ConnParams.TYPE_MULTICAST)
                    {
                        produceTo = suggestedUdpProduceTo;
                    }
                    if(cp.getConsuming().getConnType() ==
                        ConnParams.TYPE_PEER_TO_PEER)
                    {
                        listenIn = suggestedUdpListenIn;
                    }
                }
            }
            catch(InvalidDataException e) {
            }
        }
        
        return new TcpContext(commPort, this, produceTo, listenIn);
    }
    
    /**
     * A quick check that reads absolute offsets without moving the buffer. Byte 0 must be one of
     * the two forward-open service codes and byte 3 must be the connection manager class id. A
     * request shorter than 4 bytes returns false through the caught index exception.
     */
    private static boolean fastIsFwdOpen(ByteBuffer request)
    {
        int position = request.position();
        try {
            return
                (request.get(position+3) == ConnManClass.ID) &&
                (
                    (request.get(position) == ConnManInstance.SRV_NI_FWD_OPEN) ||
                    (request.get(position) == ConnManInstance.SRV_EX_FWD_OPEN)
                );
        }
        catch(IndexOutOfBoundsException e) {
            return false;
        }
    }
    
    /**
     * Decodes only the fields needed by suggestTcpContext and fills everything else with zeros or
     * empty values. Extended forward-open stores each network-parameter field as an int, and the
     * plain form stores it as a short. The int between the two fields is skipped. The originator
     * keeps O-to-T as its producing side; the target swaps the two directions because it produces
     * T-to-O.
     */
    private static ConnParams fastFwdOpenDecode(
        boolean isOriginator, ByteBuffer fwdOpenRequest)
        throws InvalidDataException
    {
        ServiceRequest sr = new ServiceRequestBase(fwdOpenRequest.slice());
        ByteBuffer data = sr.getData();
        
        boolean isExtended = (sr.getServiceCode() == ConnManInstance.SRV_EX_FWD_OPEN);
        
        try {
            // skip first part and params parts
            data.position(26);
            //params
            ConnParams.DirParams o2tdp;
            ConnParams.DirParams t2odp;
            if(isExtended) {
                o2tdp = new DirParamsBase(0, 0, 0, data.getInt());
                data.getInt();
                t2odp = new DirParamsBase(0, 0, 0, data.getInt());
            }
            else {
                o2tdp = new DirParamsBase(0, 0, 0, data.getShort());
                data.getInt();
                t2odp = new DirParamsBase(0, 0, 0, data.getShort());
            }
            
            if(isOriginator) {
                return new ConnParamsBase(
                    isExtended, (short)0, (short)0, 0, (byte)0,
                    data.get(), EPath.EMPTY, o2tdp, t2odp);
            }
            else {
                return new ConnParamsBase(
                    isExtended, (short)0, (short)0, 0, (byte)0,
                    data.get(), EPath.EMPTY, t2odp, o2tdp);
            }
        }
        catch(BufferUnderflowException e) {
            // Short data or a rejected parameter value are both reported as an invalid request.
            throw new InvalidRequestException(data);
        }
        catch(IllegalArgumentException e) {
            throw new InvalidRequestException(data);
        }
    }
}
