package com.ab.cip.browsing;

import com.ab.cip.commports.CommPort;

/**
 * Interface to a local (connected to this machine) browsable network.
 */
abstract class LocalBrowsableNetwork extends AbstractBrowsableNetwork {
    /**
     * Package-private and final so subclasses can cast it to their concrete port type; it is set
     * once in the constructor.
     */
    final CommPort commPort;

    /**
     * Initialize the network with the port.
     *
     * @param incomingDevice the bridge that links this network to the incoming bridge
     * @param commPort the communications port
     */
    public LocalBrowsableNetwork(BrowsableDevice incomingDevice, CommPort commPort) {
        super(incomingDevice);
        this.commPort = commPort;
    }

    /**
     * @see AbstractBrowsableNetwork#getName()
     */
    public String getName() {
        // Name, number and type are read from commPort on every call rather than copied here.
        return commPort.getName();
    }

    /**
     * @see BrowsableNetwork#getPortNumber()
     */
    public short getPortNumber() {
        return commPort.getNumber();
    }

    /**
     * @see AbstractBrowsableNetwork#getType()
     */
    public String getType() {
        return commPort.getType();
    }
}
