/*
 * Talks to a DefaultNodeImpl started afresh before each test as "Test node", vendor 1, serial
 * number 1234. The test reaches it through the proxies, or through a UcmmClient or a raw socket
 * where exact bytes matter. Raw frames are built by hand: a 24-byte header holding the command,
 * the data length and the session handle from registerSession, then the data. The test also checks
 * that the node keeps serving after malformed requests and misbehaving clients.
 */
package com.ab.cip;

import static org.junit.Assert.*;

import com.ab.cip.commports.UcmmClient;
import com.ab.cip.objlib.ReservedClassAttributes;
import com.ab.cip.objlib.identity.DefaultIdentityClassProxy;
import com.ab.cip.objlib.identity.DefaultIdentityInstanceProxy;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.io.ByteBuffer;

import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExplicitMessagingTest {

	private DefaultNodeImpl node;
	private String url;
	private int port;

	@Before
	public void startNode() throws Exception {
		port = Systems.freePort();
		node = Systems.node(port, "Test node");
		url = "cip://tcp1:127.0.0.1:" + port;
	}

	@After
	public void stopNode() throws Exception {
		node.stop();
	}

	@Test
	public void unconnectedIdentity() throws Exception {
		NodeProxy remote = Systems.system().getRemoteNode(url);
		DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(remote);
		// Forcing unconnected mode keeps the reads off a connection, which is why isConnected is
		// still false at the end.
		id.forceServiceMode(ServiceMode.UNCONNECTED);
		IdentityAttributes all = id.getAttributesAll();
		assertEquals("Test node", all.getProductName());
		// one length byte, then the name
		assertEquals(1 + "Test node".length(), id.getRawAttributeSingle(IdentityAttributes.ATTR_PRODUCT_NAME).remaining());
		assertEquals(1234, all.getSerialNumber());
		assertEquals(1, id.getAttributeSingle().getVendor());
		assertFalse(remote.isConnected());
	}

	@Test
	public void connectedIdentityAndDisconnect() throws Exception {
		NodeProxy remote = Systems.system().getRemoteNode(url);
		DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(remote);
		assertEquals("Test node", id.getAttributeSingle().getProductName());
		assertTrue(remote.isConnected());
		// Service 1 with no data, sent over the connection the first read opened, must come back
		// with status 0.
		ServiceResponseListener l = id.sendServiceRequest(id.createServiceRequest((byte) 1, null), 1000);
		assertEquals(0, l.receiveServiceResponse().getStatus());
		remote.disconnect();
		assertFalse(remote.isConnected());
	}

	/** Registers an encapsulation session on a raw socket; returns its handle. */
	private static int registerSession(Socket socket) throws Exception {
		// The frame is 24 header bytes plus 4 data bytes: command 0x65, data length 4, then
		// protocol version 1 and option flags 0. The 28-byte reply is read whole, and its handle
		// is taken from header offset 4.
		ByteBuffer b = ByteBuffer.allocate(28);
		b.putShort((short) 0x65).putShort((short) 4).position(24);
		b.putShort((short) 1).putShort((short) 0);
		socket.getOutputStream().write(b.array());
		byte[] registered = new byte[28];
		new java.io.DataInputStream(socket.getInputStream()).readFully(registered);
		return ByteBuffer.wrap(registered).getInt(4);
	}

	@Test
	public void aConnectedRequestAfterACancelledOneIsAnswered() throws Exception {
		DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(Systems.system().getRemoteNode(url));
		// Cancelling a pending request must not stop the next request on the same connection from
		// being answered.
		id.sendServiceRequest(id.createServiceRequest((byte) 1, null), 1000).cancel();
		assertEquals("Test node", id.getAttributeSingle().getProductName());
	}

	/** A session unregistered with two class 3 connections open is closed by the node. */
	@Test
	public void aSessionEndedWithTwoConnectionsOpenIsClosed() throws Exception {
		Socket socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(3000);
		java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
		int session = registerSession(socket);
		byte[] header = new byte[24];
		for (int i = 1; i <= 2; i++) {
			// Forward Open to the message router: class 3, point to point both ways
			ByteBuffer b = ByteBuffer.allocate(24 + 62);
			// Data length 62 is 16 bytes of interface handle, timeout, item count and the two item
			// headers, plus the 46-byte Forward Open request in the 0xB2 item.
			b.putShort((short) 0x6F).putShort((short) 62).putInt(session).position(24);
			b.putInt(0).putShort((short) 5).putShort((short) 2).putInt(0).putShort((short) 0xB2).putShort((short) 46);
			// Each pass uses i as one connection id and as the connection serial number, so the
			// two Forward Opens do not collide.
			b.put(new byte[] {0x54, 2, 0x20, 6, 0x24, 1, 10, 5}).putInt(0).putInt(i).putShort((short) i).putShort((short) 1).putInt(1);
			b.putInt(0).putInt(1000000).putShort((short) 0x43F4).putInt(1000000).putShort((short) 0x43F4);
			b.put(new byte[] {(byte) 0xA3, 2, 0x20, 2, 0x24, 1});
			socket.getOutputStream().write(b.array());
			in.readFully(header);
			byte[] reply = new byte[ByteBuffer.wrap(header).getShort(2)];
			in.readFully(reply);
			// The reply repeats the 16-byte prefix. After it come the reply service, a reserved
			// byte and then the general status at offset 18.
			assertEquals(0, reply[16 + 2]);
		}
		ByteBuffer b = ByteBuffer.allocate(24);
		// This is an unregister frame with no data. The node must then close the socket, so read
		// reports end of stream as -1.
		b.putShort((short) 0x66).putShort((short) 0).putInt(session);
		socket.getOutputStream().write(b.array());
		assertEquals(-1, in.read());
		socket.close();
	}

	@Test
	public void classAttributesAllAndList() throws Exception {
		DefaultIdentityClassProxy cls = new DefaultIdentityClassProxy(Systems.system().getRemoteNode(url));
		cls.forceServiceMode(ServiceMode.UNCONNECTED);
		ReservedClassAttributes list = cls.getReservedClassAttributeList(ReservedClassAttributes.LIST_123);
		assertEquals(1, list.getMaxInstance());
		assertEquals(1, list.getNumberOfInstances());
		assertEquals(list.getRevision(), cls.getReservedClassAttributesAll().getRevision());
	}

	/** URLs and paths with an electronic key or a simple data segment of 128 words or more. */
	@Test
	public void keyedUrlsAndLongSimpleDataSegments() throws Exception {
		// Two CipUrls built from equal paths must hash and compare equal, so either one finds the
		// map entry. The url without the key must differ.
		EPath path = EPath.EMPTY.appendKey((short) 1, (short) 12, (short) 1, (byte) 1, (byte) 1)
				.appendPort((short) 2, "127.0.0.1:" + port).appendLogical(EPath.CLASS_ID, 1);
		java.util.HashMap urls = new java.util.HashMap();
		urls.put(new CipUrl(path), "keyed");
		assertEquals("keyed", urls.get(new CipUrl(path)));
		assertFalse(new CipUrl(url).equals(new CipUrl(path)));
		// 256 bytes are 128 words. firstSegment must return the whole data segment, and
		// trailSegments only the logical segment after it.
		EPath data = EPath.EMPTY.appendSimpleData(ByteBuffer.allocate(256));
		assertEquals(data, data.appendLogical(EPath.CLASS_ID, 1).firstSegment());
		assertEquals(EPath.EMPTY.appendLogical(EPath.CLASS_ID, 1), data.appendLogical(EPath.CLASS_ID, 1).trailSegments());
	}

	@Test
	public void aSecondClientIsServedAfterTheFirstHasGone() throws Exception {
		CipSystem first = Systems.system();
		DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(first.getRemoteNode(url));
		id.forceServiceMode(ServiceMode.UNCONNECTED);
		// the first client sends requests and goes away without reading the replies
		Socket socket = new Socket("127.0.0.1", port);
		int session = registerSession(socket);
		// Twenty unconnected Get_Attributes_All requests on identity instance 1, each with its own
		// header, go out in one write.
		ByteBuffer b = ByteBuffer.allocate(20 * 48);
		for (int i = 0; i < 20; i++) {
			int at = b.position();
			b.putShort((short) 0x6F).putShort((short) 24).putInt(session).position(at + 24);
			b.putInt(0).putShort((short) 5).putShort((short) 2).putInt(0).putShort((short) 0xB2).putShort((short) 6);
			b.put(new byte[] {1, 2, 0x20, 1, 0x24, 1});
		}
		socket.getOutputStream().write(b.array());
		// Linger on with a zero timeout makes close reset the connection at once, dropping any
		// unread replies.
		socket.setSoLinger(true, 0);
		socket.close();
		// The pause gives the node time to see the reset before it is checked to be still active
		// and serving a new client.
		Thread.sleep(200);
		assertTrue(node.isActive());
		DefaultIdentityInstanceProxy other = new DefaultIdentityInstanceProxy(Systems.system().getRemoteNode(url));
		other.forceServiceMode(ServiceMode.UNCONNECTED);
		assertEquals("Test node", other.getAttributesAll().getProductName());
	}

	@Test
	public void aRequestTooShortToParseIsAnsweredAndTheNodeGoesOn() throws Exception {
		CipSystem cs = Systems.system();
		UcmmClient client = cs.getCommPort("tcp1").createUcmmClient(new CipUrl(url).toEPath(cs));
		// An empty request is answered rather than dropped, with general status 38 in byte 2.
		ByteBuffer reply = client.sendUcRequest(ByteBuffer.allocate(0), 1000).receiveUcResponse();
		assertEquals(38, reply.get(2));
		// Service 1 claiming a 5-word path with no path bytes still gets a reply for service 1,
		// 0x81, with status 4.
		reply = client.sendUcRequest(ByteBuffer.wrap(new byte[] {1, 5}), 1000).receiveUcResponse();
		assertEquals((byte) 0x81, reply.get(0));
		assertEquals(4, reply.get(2));
		assertTrue(node.isActive());
	}

	/** Get_Attribute_Single on a path that does not end in one attribute id: status 5. */
	@Test
	public void aSingleAttributeIsReadOnlyByItsOwnPath() throws Exception {
		CipSystem cs = Systems.system();
		UcmmClient client = cs.getCommPort("tcp1").createUcmmClient(new CipUrl(url).toEPath(cs));
		// identity instance 1, then an instance segment 7; then attribute 7 and a member segment
		byte[][] requests = { {0x0E, 3, 0x20, 1, 0x24, 1, 0x24, 7}, {0x0E, 4, 0x20, 1, 0x24, 1, 0x30, 7, 0x28, 1} };
		for (int i = 0; i < requests.length; i++)
			assertEquals(5, client.sendUcRequest(ByteBuffer.wrap(requests[i]), 1000).receiveUcResponse().get(2));
	}

	@Test
	public void aNonAsciiProductNameIsServedWhole() throws Exception {
		int other = Systems.freePort();
		// Runs a separate node with a non-ASCII product name that must come back unchanged. The
		// finally block stops that node even if the assertion fails.
		DefaultNodeImpl named = Systems.node(other, "R\u00e9gulateur");
		try {
			DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(Systems.system().getRemoteNode("cip://tcp1:127.0.0.1:" + other));
			id.forceServiceMode(ServiceMode.UNCONNECTED);
			assertEquals("R\u00e9gulateur", id.getAttributeSingle().getProductName());
		} finally {
			named.stop();
		}
	}
}
