/*
 * A stand-in for a Logix controller's EtherNet/IP interface answering ListIdentity (0x63) on
 * UDP port 44818, for tests and tries. While the controller's node runs, it answers each
 * request with one identity item (0x0C): encapsulation protocol 1, the address the node serves
 * on (a socket address, big-endian), and the node's identity (vendor, product type, product
 * code, revision, status, serial number, product name, state). The port is bound on the node's
 * host as the controller is built, so it answers as soon as the node starts; it is let go as
 * soon as the node's thread ends (or while the node is not started within a second, taken
 * again when it is).
 */
package standin;

import com.ab.cip.NodeImpl;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.cip.objlib.identity.IdentityClassImpl;
import com.ab.io.ServiceThread;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class LinkListIdentity extends Thread {

	static final int UDP_PORT = 44818;

	private static final short LIST_IDENTITY = 0x63;
	private static final short IDENTITY_ITEM = 0x0C;
	private static final short PROTOCOL_VERSION = 1;
	private static final short AF_INET = 2;
	/** state: operational */
	private static final byte STATE = 3;
	/** ms: how long the port is kept for a node not started yet, how often it is looked at then */
	private static final int START_WAIT = 1000;
	private static final int POLL = 10;

	private final NodeImpl node;
	private final InetAddress host;
	private final int port;
	private volatile DatagramSocket socket;

	LinkListIdentity(NodeImpl node) throws IOException {
		super("LinkListIdentity");
		setDaemon(true);
		this.node = node;
		String link = node.getAddress().getStringLinkAddress();
		int colon = link.indexOf(':');
		host = InetAddress.getByName(colon < 0 ? link : link.substring(0, colon));
		port = colon < 0 ? UDP_PORT : Integer.parseInt(link.substring(colon + 1));
		socket = bind();
	}

	private DatagramSocket bind() {
		try {
			return new DatagramSocket(new InetSocketAddress(host, UDP_PORT));
		} catch (IOException e) {
			return null;
		}
	}

	public void run() {
		try {
			for (int waited = 0; !node.isActive(); waited += POLL) {
				if (waited == START_WAIT && socket != null) {
					socket.close();
					socket = null;
				}
				Thread.sleep(POLL);
			}
			while (socket == null && node.isActive()) {
				socket = bind();
				if (socket == null)
					Thread.sleep(POLL);
			}
			Thread nodeThread = ((ServiceThread) node).getThread();
			if (socket != null) // else the node stopped before the port was free
				new Thread("LinkListIdentity answers") {
					public void run() {
						answer();
					}
				}.start();
			if (nodeThread != null)
				nodeThread.join();
		} catch (InterruptedException e) {
		} finally {
			if (socket != null)
				socket.close();
		}
	}

	private void answer() {
		byte[] b = new byte[600];
		try {
			while (true) {
				DatagramPacket p = new DatagramPacket(b, b.length);
				socket.receive(p);
				ByteBuffer request = ByteBuffer.wrap(b, 0, p.getLength()).order(ByteOrder.LITTLE_ENDIAN);
				if (node.isActive() && p.getLength() >= 24 && request.getShort(0) == LIST_IDENTITY) {
					byte[] reply = reply(request.getLong(12));
					socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				}
			}
		} catch (IOException e) {
			// the socket is closed: the node has stopped
		}
	}

	/** Header (command, length, session 0, status 0, the sender's context, options 0), item. */
	private byte[] reply(long senderContext) throws IOException {
		IdentityAttributes id = ((IdentityClassImpl) node.getClassImpl(1)).getInstance().getAttributes();
		byte[] name = id.getProductName().getBytes();
		int itemLength = 2 + 16 + 15 + name.length + 1;
		ByteBuffer b = ByteBuffer.allocate(24 + 6 + itemLength).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(LIST_IDENTITY).putShort((short) (6 + itemLength)).putInt(0).putInt(0).putLong(senderContext)
			.putInt(0);
		b.putShort((short) 1).putShort(IDENTITY_ITEM).putShort((short) itemLength).putShort(PROTOCOL_VERSION);
		b.order(ByteOrder.BIG_ENDIAN).putShort(AF_INET).putShort((short) port).put(host.getAddress()).putLong(0);
		b.order(ByteOrder.LITTLE_ENDIAN).putShort(id.getVendor()).putShort(id.getProductType())
			.putShort(id.getProductCode()).put(id.getMajorRevision()).put(id.getMinorRevision())
			.putShort(id.getStatus()).putInt(id.getSerialNumber()).put((byte) name.length).put(name).put(STATE);
		return b.array();
	}
}
