/*
 * Gives a pinging network its addresses as single-byte node numbers from 0 up to maxAddress, each
 * wrapped as a port segment on this network's port.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;

import java.util.Iterator;

abstract class RemoteByteAddressNetwork extends RemotePingingNetwork
{
    /**
     * Inclusive upper bound of the scan, assigned by each subclass constructor after super(); left
     * unset it stays 0 and only address 0 is scanned.
     */
    int maxAddress;

    public RemoteByteAddressNetwork(BrowsableDevice incomingDevice,
            EdsPort edsPort, int pingTimeout, int pingClusterSize,
            byte pingService, EPath pingIoi)
    {
        super(incomingDevice, edsPort, pingTimeout, pingClusterSize,
                pingService, pingIoi);
    }

    /**
     * Each call returns a fresh iterator starting at 0, so every browse cycle rescans the whole
     * range.
     */
    protected Iterator getAddresses()
    {
        return new ByteAddresses();
    }

    private class ByteAddresses implements Iterator
    {
        ByteAddresses()
        {
            port = RemoteByteAddressNetwork.this.getPortNumber();
        }

        private int nextAddress = 0;
        private short port;

        public boolean hasNext()
        {
            if (nextAddress <= maxAddress)
            {
                return true;
            } else
            {
                return false;
            }
        }

        public Object next()
        {
            // Post-increment advances the cursor; for example, with port 2 and nextAddress 5 this
            // returns the empty path plus port 2, node 5, and the next call yields node 6.
            return EPath.EMPTY.appendPort(port, (byte) nextAddress++);
        }

        public void remove()
        {
            return;
        }
    }

}
