/*
 * Exercises a LogixController that ControllerFixture starts afresh on a free port before each
 * test, reached through the url it sets. Paths ending in "/p=1:n" route through the controller's
 * port 1 to slot n. The same proxies then read identity, reset modules and open connections one
 * hop further on. Slot 0 answers with the controller's own product name and tags.
 */
package com.ab.cip;

import static org.junit.Assert.*;

import com.ab.cip.connections.Class3ClientConnection;
import com.ab.cip.connections.ConnParams;
import com.ab.cip.connections.Connector;
import com.ab.cip.objlib.ReservedClassAttributes;
import com.ab.cip.objlib.identity.DefaultIdentityClassProxy;
import com.ab.cip.objlib.identity.DefaultIdentityInstanceProxy;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.cip.objlib.identity.IdentityInstance;
import com.ab.io.ByteBuffer;
import com.ab.logix.tags.Tag;
import com.ab.logix.tags.Tags;

import org.junit.Test;

import standin.LogixController;

/**
 * Jobs 5 and 8 through the stand-in controller: its identity, read and reset; backplane slot 0
 * behind it, reached unconnected (Unconnected Send) and connected (Forward Open through it).
 */
public class BridgedNodeTest extends ControllerFixture {

	@Test
	public void controllerIdentityIsReadAndReset() throws Exception {
		NodeProxy logix = Systems.system().getRemoteNode(url);
		DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(logix);
		IdentityAttributes all = id.getAttributesAll();
		assertEquals(1, all.getVendor());
		assertEquals(14, all.getProductType());
		assertEquals(3, all.getProductCode());
		assertEquals(LogixController.PRODUCT_NAME, all.getProductName());
		id.srvReset(IdentityInstance.TOR_POWER_CYCLE);
		// The serial number read after the power-cycle reset must match the one read before it, so
		// the node still answers with the same identity.
		assertEquals(all.getSerialNumber(), id.getAttributeSingle().getSerialNumber());
		ReservedClassAttributes cls = new DefaultIdentityClassProxy(logix)
			.getReservedClassAttributeList(ReservedClassAttributes.LIST_123);
		// The class attribute list reports exactly one identity instance on the controller.
		assertEquals(1, cls.getNumberOfInstances());
	}

	@Test
	public void aBridgeInTheChassisIsReset() throws Exception {
		// "/p=1:2" appends port 1, slot 2 to the controller's path, so this proxy talks to the
		// module in that slot rather than to the controller.
		DefaultIdentityInstanceProxy bridge = new DefaultIdentityInstanceProxy(Systems.system().getRemoteNode(url + "/p=1:2"));
		bridge.srvReset(IdentityInstance.TOR_POWER_CYCLE);
		assertEquals("Stand-in ControlNet Bridge", bridge.getAttributeSingle().getProductName());
	}

	@Test
	public void slotZeroIsReachedThroughTheController() throws Exception {
		NodeProxy slot0 = Systems.system().getRemoteNode(url + "/p=1:0");
		// A path with a hop after the controller yields a BridgedNodeProxy instead of a plain node
		// proxy.
		assertEquals("BridgedNodeProxy", slot0.getClass().getSimpleName());
		DefaultIdentityInstanceProxy unconnected = new DefaultIdentityInstanceProxy(slot0);
		// Forcing unconnected mode sends the read as an unconnected message through the
		// controller, so the node is still not connected afterwards.
		unconnected.forceServiceMode(ServiceMode.UNCONNECTED);
		assertEquals(LogixController.PRODUCT_NAME, unconnected.getAttributesAll().getProductName());
		assertFalse(slot0.isConnected());
		// Tag access, unlike the forced identity read, opens a connection, as the last check
		// shows. The 43 holds because each test gets a fresh controller whose Counter starts at
		// 42.
		Tag counter = Tags.getLogixControllerTags(slot0).getMember("Counter");
		counter.writeInt(counter.readInt() + 1);
		assertEquals(43, counter.readInt());
		assertTrue(slot0.isConnected());
	}

	/** A connection too large for the plain Forward Open, opened through the controller to slot 0. */
	@Test
	public void aLargeConnectionIsOpenedThroughTheController() throws Exception {
		CipSystem cs = Systems.system();
		Class3ClientConnection conn = Connector.createClass3ClientConnection(cs,
			cs.getRemoteNode(url + "/p=1:0").getCipInstance(2, 1), ConnParams.TIMEOUT_MULT_4, ConnParams.TRIGGER_APPLICATION,
			1000000, ConnParams.TYPE_PEER_TO_PEER, ConnParams.PRIORITY_LOW, false, (short) 1000,
			1000000, ConnParams.TYPE_PEER_TO_PEER, ConnParams.PRIORITY_LOW, false, (short) 1000);
		// The same parameters go in for each direction; isExtended shows that their size made the
		// connector choose the extended Forward Open.
		assertTrue(conn.getParams().isExtended());
		// identity Get_Attributes_All over the connection
		conn.send(ByteBuffer.wrap(new byte[] {1, 2, 0x20, 1, 0x24, 1}));
		// A reply's first byte is the request service with the high bit set, 1 | 0x80 = 0x81, and
		// byte 2 is the general status, 0 for success.
		ByteBuffer reply = conn.receiveVerification().slice();
		assertEquals((byte) 0x81, reply.get(0));
		assertEquals(0, reply.get(2));
		conn.close();
	}
}
