/*
 * Declares the TCP/IP interface attribute ids 1 through 6 and the getters that both attribute
 * views implement. The interface configuration attribute, id 5, supplies the IP address, network
 * mask, gateway, two name servers and domain name, so six of the getters share that one id.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.EPath;
import com.ab.cip.objlib.Attributes;

import java.io.IOException;
import java.net.InetAddress;

public interface TcpIpInterfaceAttributes extends Attributes {
    public static final short ATTR_STATUS = 1;
    public static final short ATTR_CONFIGURATION_CAPABILITY = 2;
    public static final short ATTR_CONFIGURATION_CONTROL = 3;
    public static final short ATTR_PHYSICAL_LINK_OBJECT = 4;
    public static final short ATTR_INTERFACE_CONFIGURATION = 5;
    public static final short ATTR_HOST_NAME = 6;

    /**
     * Returned by getSupportedIds in both implementations, in id order.
     */
    public static final short[] LIST_ALL = {ATTR_STATUS, ATTR_CONFIGURATION_CAPABILITY, ATTR_CONFIGURATION_CONTROL,
            ATTR_PHYSICAL_LINK_OBJECT, ATTR_INTERFACE_CONFIGURATION, ATTR_HOST_NAME};

    public int getStatus() throws IOException;

    public int getConfigurationCapability() throws IOException;

    public int getConfigurationControl() throws IOException;

    public EPath getPath() throws IOException;

    public InetAddress getIpAddress() throws IOException;

    public InetAddress getNetworkMask() throws IOException;

    public InetAddress getGatewayAddress() throws IOException;

    public InetAddress getNameServer() throws IOException;

    public InetAddress getNameServer2() throws IOException;

    public String getDomainName() throws IOException;

    public String getHostName() throws IOException;
}
