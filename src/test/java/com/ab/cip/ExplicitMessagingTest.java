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
		ServiceResponseListener l = id.sendServiceRequest(id.createServiceRequest((byte) 1, null), 1000);
		assertEquals(0, l.receiveServiceResponse().getStatus());
		remote.disconnect();
		assertFalse(remote.isConnected());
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

	@Test
	public void aSecondClientIsServedAfterTheFirstHasGone() throws Exception {
		CipSystem first = Systems.system();
		DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(first.getRemoteNode(url));
		id.forceServiceMode(ServiceMode.UNCONNECTED);
		// the first client sends requests and goes away without reading the replies
		Socket socket = new Socket("127.0.0.1", port);
		ByteBuffer b = ByteBuffer.allocate(28);
		b.putShort((short) 0x65).putShort((short) 4).position(24);
		b.putShort((short) 1).putShort((short) 0);
		socket.getOutputStream().write(b.array());
		byte[] registered = new byte[28];
		new java.io.DataInputStream(socket.getInputStream()).readFully(registered);
		int session = ByteBuffer.wrap(registered).getInt(4);
		b = ByteBuffer.allocate(20 * 48);
		for (int i = 0; i < 20; i++) {
			int at = b.position();
			b.putShort((short) 0x6F).putShort((short) 24).putInt(session).position(at + 24);
			b.putInt(0).putShort((short) 5).putShort((short) 2).putInt(0).putShort((short) 0xB2).putShort((short) 6);
			b.put(new byte[] {1, 2, 0x20, 1, 0x24, 1});
		}
		socket.getOutputStream().write(b.array());
		socket.setSoLinger(true, 0);
		socket.close();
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
		ByteBuffer reply = client.sendUcRequest(ByteBuffer.allocate(0), 1000).receiveUcResponse();
		assertEquals(38, reply.get(2));
		reply = client.sendUcRequest(ByteBuffer.wrap(new byte[] {1, 5}), 1000).receiveUcResponse();
		assertEquals((byte) 0x81, reply.get(0));
		assertEquals(4, reply.get(2));
		assertTrue(node.isActive());
	}
}
