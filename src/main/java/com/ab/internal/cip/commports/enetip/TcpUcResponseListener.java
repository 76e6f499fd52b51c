/*
 * Receives the reply to one request sent by TcpOriginator. It cancels that request's timeout
 * timer, applies the UDP addresses from the reply to the shared service context, and passes the
 * unconnected data on to the base listener.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.ServiceContext;
import com.ab.cip.commports.spi.AbstractUcResponseListener;

import java.util.TimerTask;

class TcpUcResponseListener extends AbstractUcResponseListener
{
    private final TimerTask  timeoutTT;
    private final TcpContext tcpContext;
    
    public TcpUcResponseListener(TimerTask timeoutTT, TcpContext tcpContext)
    {
        this.timeoutTT  = timeoutTT;
        this.tcpContext = tcpContext;
    }
    
    public void handleSendRRDataData(SendRRDataData rrd)
    {
        // All three steps run under the base class lock, so a cancel cannot slip in between
        // stopping the timer and delivering the response.
        synchronized(lock) {
            timeoutTT.cancel();
            tcpContext.updateUdpParams(rrd.o2tSocketAddress, rrd.t2oSocketAddress);
            handleResponse(rrd.getUnconnData());
        }
    }
    
    public ServiceContext getServiceContext()
    {
        return tcpContext;
    }
}
