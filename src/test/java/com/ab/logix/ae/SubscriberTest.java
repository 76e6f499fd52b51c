/*
 * Integration tests of the alarms-and-events Subscriber against the controller at url from
 * ControllerFixture. Each Seen alarm queues the digital alarm messages handed to it. await drains
 * that queue until a message with the wanted active bit arrives, and fails if nothing comes within
 * five seconds. The first test drives transitions by writing the watched BOOL tags and checks
 * message types, sequence ids, and silence after disconnect. The second uses a separate Notify
 * instance to acknowledge, unsubscribe and delete, then checks the statuses later services get.
 */
package com.ab.logix.ae;

import static org.junit.Assert.*;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ServiceException;
import com.ab.cip.ControllerFixture;
import com.ab.cip.Systems;
import com.ab.cip.objlib.notify.DefaultNotifyClassProxy;
import com.ab.cip.objlib.notify.NotifyInstance;
import com.ab.cip.objlib.notify.NotifyInstanceProxy;
import com.ab.io.ByteBuffer;
import com.ab.logix.tags.Tag;
import com.ab.logix.tags.Tags;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Job 17: a Subscriber on the stand-in controller, its digital alarms following the BOOL tags
 * they watch ("LevelHigh" watches Flag, "StepDone" watches Program:MainProgram.Done).
 */
public class SubscriberTest extends ControllerFixture {

	static class Seen extends DigitalAlarm {
		/**
		 * A blocking queue, so that await can wait with a timeout for messages that arrive apart
		 * from the test's own calls.
		 */
		final LinkedBlockingQueue messages = new LinkedBlockingQueue();

		Seen(String name) {
			super(EPath.EMPTY.appendExtSymbol(name));
		}

		protected void handleDigitalAlarmMessage(DigitalAlarmMessage message) {
			messages.add(message);
		}

		/** Waits for a message putting the alarm in that state, and returns it. */
		DigitalAlarmMessage await(boolean active) throws InterruptedException {
			while (true) {
				// A null from poll means five seconds passed without a message.
				DigitalAlarmMessage m = (DigitalAlarmMessage) messages.poll(5, TimeUnit.SECONDS);
				assertNotNull("no alarm message", m);
				// Bit 0 of the new state is the in-alarm bit. Messages in the other state are
				// skipped, so an earlier message cannot satisfy the wait.
				if (((m.getNewState() & 1) != 0) == active) {
					// By the time the message is seen, the alarm's own state must already match
					// it.
					assertEquals(active, isActive());
					return m;
				}
			}
		}
	}

	@Test
	public void subscribedAlarmsFollowTheirTagsUntilDisconnect() throws Exception {
		NodeProxy node = Systems.system().getRemoteNode(url);
		Subscriber subscriber = new Subscriber(node, 10000, (short) 100, (short) 1);
		subscriber.connect();
		assertTrue(subscriber.isConnected());
		Seen level = new Seen("LevelHigh"), step = new Seen("StepDone");
		subscriber.subscribe(level);
		subscriber.subscribe(step);

		// Flag starts true, Done false
		subscriber.refresh();
		// After refresh the test expects a status message, not a transition type.
		assertEquals(AlertMessage.MT_STATUS, level.await(true).getInfo());
		step.await(false);

		Tag flag = Tags.getLogixControllerTags(node).getMember("Flag");
		flag.writeBoolean(false);
		DigitalAlarmMessage off = level.await(false);
		assertEquals(DigitalAlarmMessage.MT_INACTIVATED, off.getInfo());
		flag.writeBoolean(true);
		DigitalAlarmMessage on = level.await(true);
		assertEquals(DigitalAlarmMessage.MT_ACTIVATED, on.getInfo());
		// Each transition adds one to the sequence id, so activation follows inactivation by
		// exactly one.
		assertEquals(off.getSequenceId() + 1, on.getSequenceId());
		assertFalse(step.isActive());

		Tags.getLogixProgramTags(node, "MainProgram").getMember("Done").writeBoolean(true);
		assertEquals(DigitalAlarmMessage.MT_ACTIVATED, step.await(true).getInfo());
		assertTrue(level.isActive());
		// quiet for longer than the connection's timeout (4 x 220 ms): it stays open, and the
		// controller's repeats of its last packet reach no alarm
		Thread.sleep(1500);
		assertTrue(subscriber.isConnected());
		// await consumed every message so far, so empty queues mean nothing arrived during the
		// pause.
		assertTrue(level.messages.isEmpty() && step.messages.isEmpty());
		subscriber.refresh();
		assertEquals(AlertMessage.MT_STATUS, level.await(true).getInfo());
		assertEquals(AlertMessage.MT_STATUS, step.await(true).getInfo());

		subscriber.disconnect();
		assertFalse(subscriber.isConnected());
		flag.writeBoolean(false);
		// After disconnect, the write to Flag yields no message within half a second, and the
		// alarm keeps its last state, active.
		assertNull(level.messages.poll(500, TimeUnit.MILLISECONDS));
		assertTrue(level.isActive());
	}

	@Test
	public void anOperatorAcknowledgesAndUnsubscribes() throws Exception {
		NodeProxy node = Systems.system().getRemoteNode(url);
		Subscriber subscriber = new Subscriber(node, 10000, (short) 100, (short) 1);
		subscriber.connect();
		Seen level = new Seen("LevelHigh");
		subscriber.subscribe(level, DigitalAlarm.SELECT_ACKNOWLEDGED);
		// an operator's own Notify instance acknowledges the alarm by its own alert id
		NotifyInstanceProxy operator = new DefaultNotifyClassProxy(node).createInstance(10000, (short) 100, (short) 1, (short) 1);
		int alertId = operator.subscribe(AlertTypes.DIGITAL_ALARM, level.getPath(), Alert.SELECT_ALL, NO_DATA);
		operator.acknowledgeAlert(AlertTypes.DIGITAL_ALARM, alertId, NO_DATA);
		// This message reaches level only because it was subscribed with SELECT_ACKNOWLEDGED.
		DigitalAlarmMessage acked = (DigitalAlarmMessage) level.messages.poll(5, TimeUnit.SECONDS);
		assertEquals(DigitalAlarmMessage.MT_ACKNOWLEDGED, acked.getInfo());
		assertTrue(level.isAcknowledged() && level.isActive());
		// An id the operator never subscribed to is answered with status 0x20.
		assertEquals(0x20, status(operator, NotifyInstance.SRV_ACKNOWLEDGE_ALERT, alertId + 1));
		operator.unsubscribe(AlertTypes.DIGITAL_ALARM, alertId);
		// Once unsubscribed, the id itself gets that same status.
		assertEquals(0x20, status(operator, NotifyInstance.SRV_UNSUBSCRIBE, alertId));
		alertId = operator.subscribe(AlertTypes.DIGITAL_ALARM, new Seen("StepDone").getPath(), Alert.SELECT_ALL, NO_DATA);
		operator.unsubscribeFromAll();
		// unsubscribeFromAll also dropped the StepDone subscription made just before it.
		assertEquals(0x20, status(operator, NotifyInstance.SRV_ACKNOWLEDGE_ALERT, alertId));
		operator.delete();
		// After delete, the instance answers with status 5.
		assertEquals(5, status(operator, NotifyInstance.SRV_REFRESH, alertId));
		subscriber.disconnect();
	}

	/**
	 * Empty data for services that carry no extra bytes.
	 */
	private static final ByteBuffer NO_DATA = ByteBuffer.allocate(0);

	/** The status a service for an alert id is answered with. */
	private static int status(NotifyInstanceProxy instance, byte service, int alertId) throws Exception {
		try {
			// The request data is six bytes, UINT alert type then UDINT alert id, flipped so they
			// can be read.
			instance.service(service, ByteBuffer.allocate(6).putShort(AlertTypes.DIGITAL_ALARM).putInt(alertId).flip());
		} catch (ServiceException e) {
			return e.getResponse().getStatus();
		}
		// 0 means the service raised no ServiceException.
		return 0;
	}
}
