/*
 * Opens the originator side of an EtherNet/IP TCP session and sends unconnected requests over it.
 * The constructor starts the driver. startImpl does a list-services exchange and then
 * register-session, with a socket timeout for the handshake only. Each sendServiceRequest files a
 * listener under a unique sender context. The matching send-RR-data reply or the timeout timer
 * removes it, and whichever removes it first is the one that acts.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.LinkException;
import com.ab.cip.commports.UcResponseListener;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

class TcpOriginator extends TcpEncapsDriver
{
    final Map listeners = Collections.synchronizedMap(new HashMap());
    
    public TcpOriginator(EnetIpCommPortBase commPort, Socket socket)
        throws IOException
    {
        super("TcpOriginator", commPort, socket);
        start();
    }
    
    protected void startImpl() throws IOException
    {
        // The handshake reads must not block forever, so the session timeout applies until
        // registration ends; afterwards 0 makes reads wait indefinitely.
        setSoTimeout(commPort.SESSION_TIMEOUT_VALUE);
        
        try {
            sendPacket(EncapsPacket.cmListServicesRequest(null));
            try {
                receivePacket().checkListServicesReplyData();
            }
            catch(EncapsException e) {
                throw new IOException("target doesn't support CIP");
            }
            
            sendPacket(EncapsPacket.cmRegisterSessionRequest());
            
            EncapsPacket p = receivePacket();
            // The reply must have zero options, success status, the register-session command and a
            // nonzero handle; any mismatch fails the whole start.
            if(
                (p.header.getOptions() != EncapsHeader.ZERO_OPTIONS) ||
                (p.header.getStatus() != EncapsHeader.ST_SUCCESS) ||
                (p.header.getCommand() != EncapsPacket.CM_REGISTER_SESSION) ||
                (p.header.getSessionHandle() == 0)
            ) {
                throw new IOException("session was not obtained");
            }
            
            this.sessionHandle = p.header.getSessionHandle();
        }
        catch(IOException e) {
            // Every handshake failure, including a read timeout, surfaces to the caller as a
            // LinkException.
            throw new LinkException("Ethernet/IP session not established: "+e.getMessage());
        }
        
        setSoTimeout(0);
    }
    
    public UcResponseListener sendServiceRequest(ByteBuffer request, int timeout)
        throws IOException
    {
        long senderContext = getUniqueSenderContext();
        final Object listenerKey = new Long(senderContext);
        
        final TcpContext tcpContext = suggestTcpContext(true, request);
    
        // Removing the listener from the map first keeps a late reply from also reaching it. The
        // reply handler uses the same remove, so only one of the two paths ever acts.
        final TimerTask timeoutTT = new TimerTask() {
            public void run()
            {
                TcpUcResponseListener listener =
                    (TcpUcResponseListener)listeners.remove(listenerKey);
                if(listener != null) {
                    listener.cancel();
                }
            }
        };
        
        UcResponseListener listener = 
            new TcpUcResponseListener(timeoutTT, tcpContext);
        // The listener is registered before the frame is sent so that even a very fast reply finds
        // it.
        listeners.put(listenerKey, listener);
        
        // The timeout is converted from milliseconds to whole seconds, rounding up: 1500 becomes
        // 2, 1000 stays 1, and 0 stays 0.
        short seconds = (short)((timeout+999)/1000);
        EncapsPacket packet = EncapsPacket.cmSendRRData(
            sessionHandle, senderContext, seconds, request,
            tcpContext.getProduceTo(), tcpContext.getListenIn()
        );
        
        commPort.timer.schedule(timeoutTT, timeout);
        sendPacket(packet);
        
        return listener;
    }
    
    
    protected void handleSessionedPacket(EncapsPacket packet)
        throws IOException
    {
        switch(packet.header.getCommand()) {
            case EncapsPacket.CM_SEND_RR_DATA:
                SendRRDataData rrd = packet.getSendRRDataData();
                // Replies are matched by sender context; a reply whose listener has already timed
                // out or been cancelled is discarded.
                TcpUcResponseListener listener = 
                    (TcpUcResponseListener)listeners.remove(
                        new Long(packet.header.getSenderContext())
                    );
                if(listener != null) {
                    listener.handleSendRRDataData(rrd);
                }
                break;
            default:
                throw new EncapsException(packet, EncapsHeader.ST_INVALID_COMMAND);
        }
    }
    
    protected void handleUnsessionedPacket(EncapsPacket packet)
        throws IOException
    {
        // An originator accepts no unsessioned frames.
        throw new EncapsException(packet, EncapsHeader.ST_INVALID_SESSION);
    }
    
    protected void stopTcpEncapsDriverImpl() throws IOException
    {
        try {
            sendPacket(EncapsPacket.cmUnregisterSessionRequest(sessionHandle));
        }
        finally {
            // Iterating a synchronized map needs a manual lock on the map itself.
            synchronized(listeners) {
                for(Iterator i=listeners.values().iterator(); i.hasNext();) {
                    ((UcResponseListener)i.next()).cancel();
                }
            }
        }
    }
    
    
    /**
     * This counter is static, so sender contexts are unique across every originator in the
     * process, not just within one session.
     */
    private static volatile long uniqueSenderContext = 1;
    private static synchronized long getUniqueSenderContext()
    {
        return uniqueSenderContext++;
    }
}
