/*
 * Scans a network by pinging each address from getAddresses() and reporting each one to a
 * BrowsingListener as found or missed. Up to pingClusterSize pings are outstanding at once. Each
 * loop step adds one request and waits pingTimeout / pingClusterSize; once the cluster is full or
 * the addresses run out, it settles the oldest entry. The incoming device's own address is
 * reported as a LoopbackDevice instead of being pinged. browse() and cancel() share pingLock, and
 * the browsing flag both rejects a second concurrent cycle and lets cancel() end the loop.
 */
package com.ab.cip.browsing;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.ServiceException;
import com.ab.cip.ServiceMode;
import com.ab.cip.ServiceRequest;
import com.ab.cip.ServiceResponseListener;
import com.ab.io.CanceledOperationException;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

abstract class RemotePingingNetwork extends RemoteBrowsableNetwork
{
    private final int pingTimeout;
    private final int pingClusterSize;
    private final byte pingService;
    private final EPath pingIoi;
    private final Object pingLock = new Object();

    /**
     * True while a cycle runs; cleared by cancel() to stop the loop and by browse() when it exits.
     */
    private boolean browsing;
    
    /**
     * Assigned by subclass constructors to the incoming device's port path on this network; a
     * scanned address equal to it is reported as loopback without a ping.
     */
    EPath incomingDeviceOutgoingAddress;

    public RemotePingingNetwork(BrowsableDevice incomingDevice,
            EdsPort edsPort, int pingTimeout, int pingClusterSize,
            byte pingService, EPath pingIoi)
    {
        super(incomingDevice, edsPort);
        this.pingTimeout = pingTimeout;
        this.pingClusterSize = pingClusterSize;
        this.pingService = pingService;
        this.pingIoi = pingIoi;
    }

    public boolean isBrowsable()
    {
        return true;
    }

    public final void browse(BrowsingListener listener) throws IOException
    {
        synchronized (pingLock)
        {
            if (browsing)
            {
                throw new IllegalStateException(
                        "browsing cycle already running");
            }
            browsing = true;
            try
            {
            
            // Integer division; for example, 4000 / 8 gives 500 ms per step, so the oldest entry
            // has waited about the full pingTimeout by the time it is settled, and with a cluster
            // of 1 each step waits the whole timeout.
            int stepTimeout = pingTimeout / pingClusterSize;
            
            NodeProxy incomingDeviceIncomingNode = getIncomingDevice().getIncomingNode();
            CipSystem cs = incomingDeviceIncomingNode.getParentCipSystem();

            Iterator addresses = getAddresses();
            LinkedList pingCluster = new LinkedList();
            
            loop: while (browsing)
            {
                if (addresses.hasNext())
                {
                    PingClusterEntry entry = new PingClusterEntry();
                    entry.address = (EPath)addresses.next();
                    // The target node's path is the incoming device's path extended by the scanned
                    // port address.
                    entry.node = cs.getRemoteNode(incomingDeviceIncomingNode.getPath().append(entry.address));
                    if (entry.address.equals(incomingDeviceOutgoingAddress))
                    {
                        entry.srl = null;
                    } else
                    {
                        // An IOException while sending leaves browse() at once without calling
                        // complete(); the finally block still clears the flag.
                        entry.srl = ping(entry.node);
                    }
                    pingCluster.add(entry);
                }
                // The cluster is empty only when the addresses are exhausted and every entry has
                // been settled, which is the normal end of a cycle.
                if (pingCluster.size() == 0)
                {
                    break loop;
                }
                try
                {
                    // Also woken early by cancel(). An interrupt ends the cycle without reporting
                    // the pending entries, and stays set for the caller to see.
                    pingLock.wait(stepTimeout);
                } catch (InterruptedException iex)
                {
                    Thread.currentThread().interrupt();
                    break loop;
                }
                // Once the addresses run out, every later step drains one entry, so the tail of
                // the scan still waits one step for each remaining entry.
                if (pingCluster.size() == pingClusterSize || !addresses.hasNext())
                {
                    PingClusterEntry entry = (PingClusterEntry)pingCluster.removeFirst();
                    try
                    {
                        if (entry.srl == null)
                        {
                            listener.deviceFound(new LoopbackDevice(this, entry.node, entry.address));
                        } else
                        {
                            // A normal return counts as a reply; ServiceException or
                            // CanceledOperationException reports the address as missed, while an
                            // IOException from creating the device propagates.
                            entry.srl.receiveServiceResponse();
                            listener.deviceFound(new RemotePingedDevice(this, entry.node, entry.address));
                        }
                    } catch (ServiceException sex)
                    {
                        listener.deviceMissed(entry.address);
                    } catch (CanceledOperationException cex)
                    {
                        listener.deviceMissed(entry.address);
                    }
                }
            }
            
            // Also reached after cancel(): the loop exits through its condition, so the listener
            // gets complete() even though the entries still pending are never reported.
            listener.complete();
            } finally
            {
                // Also when an IOException leaves browse(), so a later browse() can run.
                browsing = false;
            }
        }
    }
    
    /**
     * Acquires pingLock, which browse() releases while it waits, then wakes the wait early; the
     * current step may still settle one entry before the loop sees the cleared flag.
     */
    public final void cancel()
    {
        synchronized (pingLock)
        {
            browsing = false;
            pingLock.notify();
        }
    }

    protected abstract Iterator getAddresses();

    /**
     * Returns the response listener immediately, using the full pingTimeout as the request
     * timeout; browse() collects the reply later, when this entry reaches the front of the
     * cluster.
     */
    private ServiceResponseListener ping(NodeProxy target) throws IOException
    {
        ObjectProxy op = target.getCipObject(pingIoi);
        op.forceServiceMode(ServiceMode.UNCONNECTED);
        ServiceRequest request = op.createServiceRequest(pingService, null);
        return op.sendServiceRequest(request, pingTimeout);
    }

    /**
     * One outstanding address: its path, its node proxy and its pending response, or a null srl
     * for the loopback address.
     */
    private static class PingClusterEntry
    {
        EPath address;        
        NodeProxy node;
        ServiceResponseListener srl;
    }
}
