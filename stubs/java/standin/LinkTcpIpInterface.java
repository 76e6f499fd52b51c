/*
 * A stand-in for a Logix controller's TCP/IP Interface object (class 0xF5), for tests and tries.
 * Its address is the one the controller's node serves on; its network mask leaves that address
 * one neighbour only, so a browser pinging the network is done after two addresses. Attributes:
 * 1 status, 2 configuration capability, 3 configuration control (UDINTs), 4 physical link object
 * (UINT size in words, path), 5 interface configuration (address, mask, gateway, two name
 * servers as UDINTs, domain name STRING padded to even), 6 host name STRING.
 */
package standin;

import com.ab.cip.NodeImpl;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.InetAddress;

class LinkTcpIpInterface extends LinkObject {

	static final int CLASS_ID = 0xF5;

	/** 255.255.255.252 */
	static final int NETWORK_MASK = 0xFFFFFFFC;

	/** status: a valid configuration */
	private static final int STATUS = 1;
	/** configuration capability: BOOTP client, DHCP client, settable */
	private static final int CAPABILITY = 0x15;
	/** configuration control: the configuration is stored */
	private static final int CONTROL = 0;
	/** the Ethernet Link object, instance 1 */
	private static final byte[] LINK_OBJECT = {0x20, (byte) 0xF6, 0x24, 0x01};

	/** no gateway, no name servers */
	private static final int NONE = 0;

	private final int ipAddress;
	private final String domainName;
	private final String hostName;

	LinkTcpIpInterface(NodeImpl node, String domainName, String hostName) throws IOException {
		super(node.getParentCipSystem(), new short[] {1, 2, 3, 4, 5, 6});
		String link = node.getAddress().getStringLinkAddress();
		int colon = link.indexOf(':');
		byte[] a = InetAddress.getByName(colon < 0 ? link : link.substring(0, colon)).getAddress();
		ipAddress = ((a[0] & 0xFF) << 24) | ((a[1] & 0xFF) << 16) | ((a[2] & 0xFF) << 8) | (a[3] & 0xFF);
		this.domainName = domainName;
		this.hostName = hostName;
	}

	public ByteBuffer getRawAttributeSingle(short id) throws UnsupportedAttributeException {
		switch (id) {
		case 1:
			return udint(STATUS);
		case 2:
			return udint(CAPABILITY);
		case 3:
			return udint(CONTROL);
		case 4:
			return ByteBuffer.allocate(2 + LINK_OBJECT.length).putShort((short) (LINK_OBJECT.length / 2))
				.put(LINK_OBJECT).rewind();
		case 5:
			ByteBuffer domain = string(domainName, true);
			return ByteBuffer.allocate(20 + domain.remaining()).putInt(ipAddress).putInt(NETWORK_MASK)
				.putInt(NONE).putInt(NONE).putInt(NONE).put(domain).rewind();
		case 6:
			return string(hostName, false);
		default:
			throw new UnsupportedAttributeException(id);
		}
	}
}
