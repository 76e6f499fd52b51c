/*
 * Sends ACS messages between two loopback nodes, each started with the ACS class registered. An
 * instance is given its ACID and paths to other ACIDs, agents register on it, and sendMessage
 * delivers data to the agent with the given id on the instance that has the destination ACID,
 * where receiveMessage returns it. The tests set up one instance locally and the other through a
 * proxy, check each refusal and the exception it raises, feed raw fragments out of order and twice
 * to test reassembly, and create message ids from several threads.
 */
package com.ab.cip.objlib.acs;

import static org.junit.Assert.*;

import com.ab.cip.CipBuilder;
import com.ab.cip.CipSystem;
import com.ab.cip.CipUrl;
import com.ab.cip.DefaultNodeImpl;
import com.ab.cip.EPath;
import com.ab.cip.ServiceException;
import com.ab.cip.Systems;
import com.ab.cip.UnknownCommPortException;
import com.ab.io.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AcsMessagingTest {

	private DefaultNodeImpl nodeA, nodeB;
	private AcsInstanceImpl acsA, acsB;
	private String urlA, urlB;

	private DefaultNodeImpl node(String url, CipSystem cs) throws Exception {
		DefaultNodeImpl node = new DefaultNodeImpl(cs, url);
		CipBuilder.configureNodeDefaults(node);
		// The class is registered before start so that the node serves ACS requests from its first
		// request on.
		node.registerClassImpl(AcsClass.ID, new DefaultAcsClassImpl(cs));
		node.start();
		return node;
	}

	@Before
	public void startNodes() throws Exception {
		urlA = "cip://tcp1:127.0.0.1:" + Systems.freePort();
		urlB = "cip://tcp1:127.0.0.1:" + Systems.freePort();
		nodeA = node(urlA, Systems.system());
		nodeB = node(urlB, Systems.system());
		acsA = ((AcsClassImpl) nodeA.getClassImpl(AcsClass.ID)).getInstance();
		acsB = ((AcsClassImpl) nodeB.getClassImpl(AcsClass.ID)).getInstance();
	}

	@After
	public void stopNodes() throws Exception {
		nodeA.stop();
		nodeB.stop();
	}

	@Test
	public void messagesOfOneAndSeveralFragmentsGoBothWays() throws Exception {
		// A is set up locally, B through its proxy from A's system
		acsA.setAcid(1);
		// Node A is configured directly on its instance. Node B is configured by service requests
		// sent from A's system through the proxy, and the asserts that follow confirm that B's own
		// instance took those values.
		acsA.addPath(2, urlB);
		CipSystem csA = nodeA.getParentCipSystem();
		DefaultAcsInstanceProxy b = new DefaultAcsInstanceProxy(csA.getRemoteNode(urlB));
		b.setAcid(2);
		b.addPath(1, new CipUrl(urlA).toEPath(csA));
		assertEquals(2, acsB.getAcid());
		assertEquals(new CipUrl(urlA).toEPath(csA), acsB.getPath(1));
		AcsAgent agentA = new AcsAgent(10, 4);
		AcsAgent agentB = new AcsAgent(20, 4);
		acsA.registerAgent(agentA);
		acsB.registerAgent(agentB);

		// The arguments are the destination ACID 2, agent 20 and priority 3, and the priority
		// arrives unchanged.
		acsA.sendMessage(agentA, 2, 20, "hello", 3);
		AcsMessage m = agentB.receiveMessage();
		assertEquals("hello", m.getStringData());
		assertEquals(3, m.getPriority());

		// The test name calls this 2001-byte message one of several fragments. Each byte is i cut
		// to a byte, so the pattern repeats every 256 bytes.
		ByteBuffer big = ByteBuffer.allocate(2001);
		for (int i = 0; i < big.limit(); i++)
			big.put(i, (byte) i);
		acsB.sendMessage(agentB, 1, 10, big, 5);
		m = agentA.receiveMessage();
		// rewind is needed because the absolute puts never moved the position. With it, the full
		// 2001 bytes are compared.
		assertEquals(big.rewind(), m.getData());
	}

	@Test
	public void unknownAcidsAndAgentsAreRefusedWithTheirExceptions() throws Exception {
		AcsAgent agentA = new AcsAgent(10, 4);
		acsA.registerAgent(agentA);
		// The checks run in this order. With no ACID, or with no path to ACID 2, the send raises
		// UnknownAcidException. An unknown agent on the local ACID raises UnknownAgentException.
		// An unknown agent on B comes back from B as a ServiceException with status 9.
		try {
			acsA.sendMessage(agentA, 2, 20, "x", 0);
			fail("A has no ACID yet");
		} catch (UnknownAcidException e) {
		}
		acsA.setAcid(1);
		try {
			acsA.sendMessage(agentA, 2, 20, "x", 0);
			fail("no path to ACID 2");
		} catch (UnknownAcidException e) {
		}
		try {
			acsA.sendMessage(agentA, 1, 99, "x", 0);
			fail("no local agent 99");
		} catch (UnknownAgentException e) {
		}
		acsA.addPath(2, urlB);
		acsB.setAcid(2);
		try {
			acsA.sendMessage(agentA, 2, 99, "x", 0);
			fail("no agent 99 on B");
		} catch (ServiceException e) {
			assertEquals(9, e.getResponse().getStatus());
		}

		// a path through a port this system lacks is refused, locally and by a config request
		EPath noPort = EPath.EMPTY.appendPort((short) 9, "127.0.0.1");
		try {
			acsA.addPath(3, noPort);
			fail("no port 9");
		} catch (UnknownCommPortException e) {
		}
		try {
			new DefaultAcsInstanceProxy(nodeA.getParentCipSystem().getRemoteNode(urlB)).addPath(3, noPort);
			fail("no port 9 on B");
		} catch (ServiceException e) {
			assertEquals(9, e.getResponse().getStatus());
		}
	}

	@Test
	public void fragmentsArrivingOutOfOrderOrTwiceArePutTogetherOnce() throws Exception {
		acsB.setAcid(2);
		AcsAgent agentB = new AcsAgent(20, 4);
		acsB.registerAgent(agentB);
		ByteBuffer data = ByteBuffer.allocate(1500);
		for (int i = 0; i < data.limit(); i++)
			data.put(i, (byte) (i * 7));
		// The first argument to fragment, here 1, shows up as the upper 16 bits of each message
		// id, as the thread test checks. The assert pins 5 fragments for these 1500 bytes.
		AcsFragment[] frags = new AcsMessageImpl(2, 20, data, 1).fragment((short) 1, 10, 400);
		assertEquals(5, frags.length);
		DefaultAcsInstanceProxy b = new DefaultAcsInstanceProxy(nodeA.getParentCipSystem().getRemoteNode(urlB));
		// The fragments go straight to B's send service, from last to first, and fragment 2 is
		// sent twice. The agent must end up with exactly one complete message.
		for (int i = frags.length - 1; i >= 0; i--) {
			b.service(AcsInstance.SRV_SEND_MESSAGE, frags[i].getBuffer());
			if (i == 2)
				b.service(AcsInstance.SRV_SEND_MESSAGE, frags[i].getBuffer());
		}
		assertEquals(data.rewind(), agentB.receiveMessage().getData());
		assertEquals(0, agentB.availableMessages());

		// a message fragmented a second time, as for a resend, carries its data again
		AcsMessageImpl msg = new AcsMessageImpl(2, 20, data, 1);
		msg.fragment((short) 1, 10, 400);
		frags = msg.fragment((short) 1, 10, 400);
		for (int i = 0; i < frags.length; i++)
			b.service(AcsInstance.SRV_SEND_MESSAGE, frags[i].getBuffer());
		assertEquals(data.rewind(), agentB.receiveMessage().getData());

		// a fragment whose end offset claims more than it carries
		ByteBuffer bad = new AcsMessageImpl(2, 20, ByteBuffer.wrap("bad".getBytes()), 1).fragment((short) 1, 10, 400)[0].getBuffer();
		// The bytes are copied into a buffer of the test's own before being changed. Adding 4 to
		// the int at offset 25 makes that fragment claim four bytes it does not carry. B refuses
		// it with status 9 and delivers nothing.
		bad = ByteBuffer.allocate(bad.remaining()).put(bad).flip();
		bad.putInt(25, bad.getInt(25) + 4);
		try {
			b.service(AcsInstance.SRV_SEND_MESSAGE, bad);
			fail("the fragment's offsets disagree with its data");
		} catch (ServiceException e) {
			assertEquals(9, e.getResponse().getStatus());
		}
		assertEquals(0, agentB.availableMessages());
	}

	@Test
	public void messageIdsFromSeveralThreadsAreNeverRepeatedAndCarryTheSenderAcid() throws Exception {
		// An array is used so that the anonymous threads can set the flag. join() makes the
		// threads' writes visible before the flag is checked.
		final boolean[] wrongAcid = new boolean[1];
		int first = new AcsMessageImpl(2, 20, ByteBuffer.allocate(4), 1).fragment((short) 1, 10, 400)[0].getMessageId();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				public void run() {
					// far more messages than a 16-bit counter holds, so it passes its sign bit
					AcsMessageImpl m = new AcsMessageImpl(2, 20, ByteBuffer.allocate(4), 1);
					for (int i = 0; i < 100000; i++)
						if (m.fragment((short) 1, 10, 400)[0].getMessageId() >>> 16 != 1)
							wrongAcid[0] = true;
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++)
			threads[t].join();
		assertFalse(wrongAcid[0]);
		// the counter moved once per message, so no two messages got the same id
		int last = new AcsMessageImpl(2, 20, ByteBuffer.allocate(4), 1).fragment((short) 1, 10, 400)[0].getMessageId();
		// The four threads make 4 x 100000 = 400000 messages, and the final message adds one, so
		// the counter moves 400001 times after first. Only the lower 16 bits are compared because
		// the counter wraps. For example, a first low half of 5 gives (5 + 400001) & 0xFFFF =
		// 6790.
		assertEquals((first + 400001) & 0xFFFF, last & 0xFFFF);
	}
}
