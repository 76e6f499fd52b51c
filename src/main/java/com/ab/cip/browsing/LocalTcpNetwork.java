package com.ab.cip.browsing;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.enetip.EnetIpBrowsingListener;
import com.ab.cip.commports.enetip.EnetIpCommPort;
import com.ab.cip.objlib.Attributes;
import com.ab.internal.cip.objlib.identity.IdentityAttributesAll;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * A local connection to a tcp network.
 */
class LocalTcpNetwork extends LocalBrowsableNetwork {

    private final CipSystem cipSystem;

    /**
     * Initialize the network.
     *
     * @param incomingDevice the bridge that links this network to the incoming bridge
     * @param commPort the communications port
     * @param cipSystem the cipSystem to which commPort points
     */
    public LocalTcpNetwork(BrowsableDevice incomingDevice, CommPort commPort, CipSystem cipSystem) {
        // super runs first, so the port is already stored before the type check below.
        super(incomingDevice, commPort);
        // Rejecting anything but an EnetIpCommPort here is what lets browse and cancel cast
        // commPort without a check.
        if(!(commPort instanceof EnetIpCommPort)) {
            throw new IllegalArgumentException();
        }
        this.cipSystem = cipSystem;
    }

    /**
     * Browse the network.
     *
     * @param listener the listener to notify of discoveries.
     * @throws IOException if browsing goes wrong
     */
    public void browse(final BrowsingListener listener) throws IOException {
        ((EnetIpCommPort)commPort).browse(new EnetIpBrowsingListener() {
            public void deviceFound(EPath address, ByteBuffer identity) {
                // A failure building one device is reported as deviceMissed for that address, so
                // one bad reply does not end the whole browse.
                try {
                    listener.deviceFound(new RemoteTcpDevice(LocalTcpNetwork.this, cipSystem.getRemoteNode(address), address, new IdentityAttributesAll(identity)));
                } catch(Exception e) {
                    listener.deviceMissed(address);
                }
            }
        });
        // complete is called once the comm port's browse returns; it is skipped if that browse
        // throws IOException.
        listener.complete();
    }

    /**
     * @see BrowsableNetwork#isBrowsable()
     */
    public boolean isBrowsable() {
        return true;
    }

    /**
     * @see AbstractBrowsableNetwork#getLinkAttributes()
     */
    public Attributes getLinkAttributes() {
        // This network never supplies link attributes, so callers must handle null.
        return null;
    }

    /**
     * @see BrowsableNetwork#getPortObjectIoi()
     */
    public EPath getPortObjectIoi() {
        // The local TCP network has no port-object path.
        return EPath.EMPTY;
    }

    /**
     * Cancel an ongoing browsing session.
     *
     * @throws IOException if cancelling fails
     */
    public void cancel() throws IOException {
        ((EnetIpCommPort)commPort).cancel();
    }
}
