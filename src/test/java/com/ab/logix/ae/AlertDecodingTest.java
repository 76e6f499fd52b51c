package com.ab.logix.ae;

import static org.junit.Assert.*;

import com.ab.cip.EPath;
import com.ab.cip.InvalidDataException;
import com.ab.io.ByteBuffer;

import org.junit.Test;

/**
 * Alert packets as a Subscriber walks them: one alert message after another in one buffer, each
 * handed to the DigitalAlarm subscribed under its alert id.
 */
public class AlertDecodingTest {

	static class Recording extends DigitalAlarm {
		DigitalAlarmMessage last;

		Recording(String name) {
			super(EPath.EMPTY.appendExtSymbol(name));
		}

		protected void handleDigitalAlarmMessage(DigitalAlarmMessage message) {
			last = message;
		}
	}

	/** One alert: length, info, type, id, time stamp, then the digital alarm data and extra bytes. */
	static void putAlarm(ByteBuffer b, int alertId, short seq, int severity, short newState, int extra) {
		b.putShort((short) (16 + 17 + extra)).putShort((short) AlertMessage.MT_STATUS)
			.putShort(AlertTypes.DIGITAL_ALARM).putInt(alertId).putLong(1000L + alertId);
		b.putShort(seq).putLong(500L).put((byte) 1).putInt(severity).putShort(newState);
		b.put(new byte[extra]);
	}

	/** As the Subscriber's connection service dispatches a received packet. */
	static void dispatch(ByteBuffer packet, Alert[] byId) throws Exception {
		while (packet.hasRemaining()) {
			AlertMessage msg = new AlertMessageImpl(packet);
			byId[msg.getAlertId()].handleAlertMessage(msg);
		}
	}

	@Test
	public void severalAlertsInOnePacketReachTheirAlarmsWithTheirStateBits() throws Exception {
		Recording a = new Recording("A"), b = new Recording("B"), c = new Recording("C");
		Alert[] byId = new Alert[] {null, a, b, c};
		ByteBuffer packet = ByteBuffer.allocate(3 * 35 + 3);
		putAlarm(packet, 2, (short) 5, 300, (short) 0x03, 3); // active, acknowledged; 3 bytes more
		putAlarm(packet, 1, (short) 6, 500, (short) 0x18, 0); // inactive, disabled, suppressed
		putAlarm(packet, 3, (short) 7, 700, (short) 0x01, 0); // active only
		dispatch(packet.flip(), byId);

		assertTrue(b.isActive() && b.isAcknowledged() && !b.isDisabled() && !b.isSuppressed());
		assertTrue(!a.isActive() && !a.isAcknowledged() && a.isDisabled() && a.isSuppressed());
		assertTrue(c.isActive() && !c.isAcknowledged() && !c.isDisabled() && !c.isSuppressed());
		assertEquals(2, b.last.getAlertId());
		assertEquals(1002L, b.last.getTimeStamp());
		assertEquals(5, b.last.getSequenceId());
		assertEquals(500L, b.last.getLastTransitionTime());
		assertEquals(300, b.last.getSeverity());
		assertEquals(AlertTypes.DIGITAL_ALARM, a.last.getAlertType());
		assertEquals(500, a.last.getSeverity());
		assertEquals(700, c.last.getSeverity());
	}

	@Test
	public void aPacketCutShortIsInvalidAndLeavesTheStateAlone() throws Exception {
		Recording a = new Recording("A");
		ByteBuffer packet = ByteBuffer.allocate(35);
		putAlarm(packet, 0, (short) 1, 1, (short) 0x01, 0);
		dispatch(packet.flip(), new Alert[] {a});
		assertTrue(a.isActive());

		// the length still counts 17 alarm bytes, 4 of them missing
		packet = ByteBuffer.allocate(35);
		putAlarm(packet, 0, (short) 2, 1, (short) 0x00, 0);
		try {
			dispatch(packet.flip().limit(31), new Alert[] {a});
			fail();
		} catch (InvalidDataException e) {
		}
		// the length says 16 alarm bytes: too few for the digital alarm data
		packet = ByteBuffer.allocate(35);
		putAlarm(packet, 0, (short) 3, 1, (short) 0x00, 0);
		packet.putShort(0, (short) 32);
		try {
			dispatch(packet.flip().limit(34), new Alert[] {a});
			fail();
		} catch (InvalidDataException e) {
		}
		assertTrue(a.isActive());
		assertEquals(1, a.last.getSequenceId());
	}
}
