/*
 * Runs class 1 connections end to end over loopback. Each test starts a target node on a free port
 * whose assembly, class 4 instance 1, accepts every opening and keeps the target-side connection.
 * An originator system then opens a connection to that instance through Connector, and the test
 * pairs the connection it gets with the one taken from assembly.accepted(). accepted() reads and
 * clears the kept connection, so each open is followed by its own accepted() call. The tests cover
 * two-way updates, heartbeat-only directions, extended opens for large sizes, duplicate-data
 * handling, timeouts, refused openings and port sharing across a garbage collection.
 */
package com.ab.cip.connections;

import static org.junit.Assert.*;

import com.ab.cip.CipBuilder;
import com.ab.cip.CipSystem;
import com.ab.cip.DefaultNodeImpl;
import com.ab.cip.EPath;
import com.ab.cip.ServiceException;
import com.ab.cip.ServiceResponse;
import com.ab.cip.Systems;
import com.ab.cip.objlib.assembly.AbstractAssemblyInstanceImpl;
import com.ab.cip.objlib.assembly.DefaultAssemblyClassImpl;
import com.ab.io.ByteBuffer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Class1ConnectionTest {

	/** The target's assembly: accepts every opening request and keeps the connection. */
	static class Assembly extends AbstractAssemblyInstanceImpl {
		/**
		 * Volatile because it is written while the node handles the opening and read by the test
		 * thread in accepted().
		 */
		volatile Class1BiDirConnection conn;

		Assembly(CipSystem cs) {
			super(cs);
		}

		/**
		 * Builds the target-side bidirectional connection from the request's parameters and
		 * accepts the opening with it. If building fails with an IOException, the opening is
		 * refused with status 1 and the extended status shown, and the originator's open then
		 * throws instead of returning.
		 */
		public ServiceResponse handleOpeningRequest(ServerOpeningRequest request, EPath secondaryIoi) {
			try {
				conn = Connector.acceptClass1BiDirConnection(request.getOpeningRequest());
				return request.acceptConnection(conn);
			} catch (IOException e) {
				return request.refuseConnection((byte) 1, (short) 0x031c);
			}
		}

		/** The connection accepted by the last opening (it is done before the originator's open returns). */
		Class1BiDirConnection accepted() {
			// The field is cleared after reading, so a later accepted() with no new open in
			// between returns null rather than a connection that was already handed out.
			Class1BiDirConnection c = conn;
			conn = null;
			return c;
		}
	}

	private static final int RPI = 20000; // microseconds
	private static final byte TIMEOUT = ConnParams.TIMEOUT_MULT_128; // 20 ms x 512

	private DefaultNodeImpl node;
	private Assembly assembly;
	private Target target;
	private CipSystem originator;
	private String url;

	@Before
	public void startTarget() throws Exception {
		int port = Systems.freePort();
		CipSystem cs = CipBuilder.createCipSystem(Systems.env());
		node = new DefaultNodeImpl(cs, "cip://tcp1:127.0.0.1:" + port);
		CipBuilder.configureNodeDefaults(node);
		assembly = new Assembly(cs);
		// Registers the assembly under class id 4. Openings addressed to class 4 instance 1 then
		// reach handleOpeningRequest above.
		node.registerClassImpl(4, new DefaultAssemblyClassImpl(cs, assembly));
		node.start();
		originator = Systems.system();
		url = "cip://tcp1:127.0.0.1:" + port;
		// The originator addresses the same URL the node listens on, at class 4 instance 1.
		target = originator.getRemoteNode(url).getCipInstance(4, 1);
	}

	@After
	public void stopTarget() throws Exception {
		node.stop();
	}

	private static ByteBuffer word(int value) {
		// flip leaves position 0 and limit 4, so the buffer is ready to send. For example, word(7)
		// carries the int 7 in its four bytes.
		return ByteBuffer.allocate(4).putInt(value).flip();
	}

	/** Receives until the value sent arrives (the consumer keeps only the latest datagram). */
	private static void expect(Class1ServerConnection conn, int value) throws IOException {
		int got;
		do
			got = conn.receive().getInt();
		while (got != value);
	}

	private Class1BiDirConnection open(Target to, byte timeoutMultiplier) throws IOException {
		return open(to, timeoutMultiplier, RPI);
	}

	private Class1BiDirConnection open(Target to, byte timeoutMultiplier, int rpi) throws IOException {
		// The first group of parameters sets the originator-to-target direction and the second
		// sets the reverse direction. The largeSizes test shows this order, and it also shows that
		// the boolean before each size marks that size as fixed. Both directions here carry fixed
		// 4-byte data, which matches word().
		return Connector.createClass1BiDirConnection(originator, to,
				timeoutMultiplier, ConnParams.TRIGGER_CYCLIC,
				rpi, ConnParams.TYPE_PEER_TO_PEER, ConnParams.PRIORITY_SCHEDULED, true, (short) 4,
				rpi, ConnParams.TYPE_PEER_TO_PEER, ConnParams.PRIORITY_SCHEDULED, true, (short) 4);
	}

	@Test
	public void bothSidesProduceAndConsumeChangingData() throws Exception {
		Class1BiDirConnection orig = open(target, TIMEOUT);
		Class1BiDirConnection tgt = assembly.accepted();
		// Each side is given a value before keep-alive is turned on, and update then replaces the
		// value that is sent.
		orig.update(word(0));
		orig.setKeepAlive(true);
		tgt.update(word(100));
		tgt.setKeepAlive(true);
		// Each round goes there and back. For example, round 3 has the originator send 3 and the
		// target wait for it, then the target answers 103 and the originator waits for that.
		// expect skips any older values still held.
		for (int i = 1; i <= 5; i++) {
			orig.update(word(i));
			expect(tgt, i);
			tgt.update(word(100 + i));
			expect(orig, 100 + i);
		}
		orig.close();
		tgt.close();
		assertFalse(orig.isOpen());
		assertFalse(tgt.isOpen());
	}

	@Test
	public void heartbeatVariantsCarryDataOneWayAndAHeartbeatBack() throws Exception {
		// In the client heartbeat variant only the originator sends data. The target's producing
		// size is 2 rather than a data size, and the originator receives empty buffers, as checked
		// below.
		Class1BiDirConnection orig = Connector.createClass1ClientHbConnection(originator, target,
				TIMEOUT, ConnParams.TRIGGER_CYCLIC, RPI,
				ConnParams.TYPE_PEER_TO_PEER, ConnParams.PRIORITY_SCHEDULED, true, (short) 4);
		Class1BiDirConnection tgt = assembly.accepted();
		assertEquals(2, tgt.getParams().getProducing().getSize());
		// Turning on the target's keep-alive makes it send, so that orig.receive() below has
		// something to return.
		tgt.setKeepAlive(true);
		orig.send(word(7));
		expect(tgt, 7);
		assertEquals(0, orig.receive().remaining());
		orig.close();
		tgt.close();

		// The server heartbeat variant reverses the roles: the target sends the data, and the
		// originator keeps the connection alive and gets nothing back except empty buffers.
		orig = Connector.createClass1ServerHbConnection(originator, target,
				TIMEOUT, ConnParams.TRIGGER_CYCLIC, RPI,
				ConnParams.TYPE_PEER_TO_PEER, ConnParams.PRIORITY_SCHEDULED, true, (short) 4);
		tgt = assembly.accepted();
		orig.setKeepAlive(true);
		tgt.send(word(8));
		expect(orig, 8);
		assertEquals(0, tgt.receive().remaining());
		orig.close();
		tgt.close();
	}

	@Test
	public void largeSizesGoThroughTheExtendedForwardOpen() throws Exception {
		// A non-fixed size of 1000 for the originator's data leads to the extended opening. The
		// target sees a consuming size of 1002, two more than the 1000 data bytes, and that size
		// is marked not fixed.
		Class1BiDirConnection orig = Connector.createClass1BiDirConnection(originator, target,
				TIMEOUT, ConnParams.TRIGGER_CYCLIC,
				RPI, ConnParams.TYPE_PEER_TO_PEER, ConnParams.PRIORITY_SCHEDULED, false, (short) 1000,
				RPI, ConnParams.TYPE_PEER_TO_PEER, ConnParams.PRIORITY_SCHEDULED, true, (short) 4);
		Class1BiDirConnection tgt = assembly.accepted();
		assertTrue(tgt.getParams().isExtended());
		assertEquals(1002, tgt.getParams().getConsuming().getSize());
		assertFalse(tgt.getParams().getConsuming().isSizeFixed());
		ByteBuffer big = ByteBuffer.allocate(1000);
		// The int at offset 996 fills the last four of the 1000 bytes, so the check on the
		// receiving side shows the data arrived to its end. Because this put is absolute, the
		// position stays at 0.
		big.putInt(996, 42);
		orig.send(big.rewind());
		ByteBuffer got = tgt.receive();
		assertEquals(1000, got.remaining());
		assertEquals(42, got.getInt(got.position() + 996));
		orig.close();
		tgt.close();
	}

	@Test
	public void repeatedDataIsSkippedOrReportedAndAcceptedAgainAfterReset() throws Exception {
		Class1BiDirConnection orig = open(target, TIMEOUT);
		Class1BiDirConnection tgt = assembly.accepted();
		orig.update(word(1));
		orig.setKeepAlive(true);
		// Keep-alive repeats the same data. With duplicate reporting on, the repeat raises
		// DuplicateDataException instead of being skipped.
		assertEquals(1, tgt.receive().getInt());
		tgt.setReportDuplicateData(true);
		try {
			tgt.receive();
			fail("a repeated sequence count must be reported");
		} catch (DuplicateDataException e) {
		}
		// After reset, the repeated packet is accepted again and returns 1. Once reporting is off,
		// repeats are skipped, so the next receive waits for the new value 2.
		tgt.reset();
		assertEquals(1, tgt.receive().getInt());
		tgt.setReportDuplicateData(false);
		orig.update(word(2));
		assertEquals(2, tgt.receive().getInt());
		orig.close();
		tgt.close();
	}

	@Test
	public void aSilentPeerTimesTheConnectionOutAndAClosedOneRefusesUse() throws Exception {
		// This test uses a small timeout multiplier and turns keep-alive on for neither side.
		// After one packet the target hears nothing more, so its receive must fail with
		// ClosedConnectionException within the 5-second bound.
		Class1BiDirConnection orig = open(target, ConnParams.TIMEOUT_MULT_4);
		Class1BiDirConnection tgt = assembly.accepted();
		orig.send(word(1));
		assertEquals(1, tgt.receive().getInt());
		long start = System.currentTimeMillis();
		try {
			tgt.receive();
			fail("nothing more was sent");
		} catch (ClosedConnectionException e) {
		}
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertFalse(tgt.isOpen());
		orig.close();
		try {
			// Once a connection is closed, send throws ClosedConnectionException instead of
			// sending.
			orig.send(word(2));
			fail("the connection is closed");
		} catch (ClosedConnectionException e) {
		}
	}

	/** An RPI below a millisecond: each packet puts the timeout (here 0.5 ms x 512) off again. */
	@Test
	public void aSubMillisecondRpiKeepsAConnectionThatReceivesOpen() throws Exception {
		Class1BiDirConnection orig = open(target, ConnParams.TIMEOUT_MULT_512, 500);
		Class1BiDirConnection tgt = assembly.accepted();
		orig.send(word(1));
		assertEquals(1, tgt.receive().getInt());
		// The 50 ms pause lies well inside 0.5 ms x 512 = 256 ms, so the second packet must still
		// find the connection open.
		Thread.sleep(50);
		orig.send(word(2));
		assertEquals(2, tgt.receive().getInt());
		orig.close();
		tgt.close();
	}

	@Test
	public void openingsTheTargetCannotServeAreRefused() throws Exception {
		try {
			// Instance 2 of class 4 was never registered, and the opening is refused with status
			// 5.
			open(originator.getRemoteNode(url).getCipInstance(4, 2), TIMEOUT);
			fail("no instance 2");
		} catch (ServiceException e) {
			assertEquals(5, e.getResponse().getStatus());
		}
		try {
			// Class 0x64 is not registered on the node, and the refusal carries status 1 with
			// extended status 0x0315.
			open(originator.getRemoteNode(url).getCipInstance(0x64, 1), TIMEOUT);
			fail("no class 0x64");
		} catch (ServiceException e) {
			assertEquals(1, e.getResponse().getStatus());
			assertEquals(0x0315, e.getResponse().getExtStatus());
		}
	}

	/** Connections listening on one port share one socket, also after a garbage collection. */
	@Test
	public void aConnectionOpenedAfterACollectionLeavesTheFirstOneItsData() throws Exception {
		Class1BiDirConnection first = open(target, TIMEOUT);
		Class1BiDirConnection firstTgt = assembly.accepted();
		first.send(word(1));
		expect(firstTgt, 1);
		firstTgt.send(word(2));
		expect(first, 2);
		// The collection runs while the first connection is still in use and before the second
		// open. Afterwards, values 4 and 5 must still pass on the first connection, so the second
		// connection must not take the first one's data.
		System.gc();
		Class1BiDirConnection second = open(target, TIMEOUT);
		Class1BiDirConnection secondTgt = assembly.accepted();
		second.send(word(3));
		expect(secondTgt, 3);
		first.send(word(4));
		expect(firstTgt, 4);
		firstTgt.send(word(5));
		expect(first, 5);
		first.close();
		second.close();
	}
}
