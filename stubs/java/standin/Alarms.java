/*
 * A stand-in for a Logix controller's digital alarms, for tests and tries: the alarms of the
 * controller project, each watching one of its BOOL tags. A tag gone true makes its alarm
 * active (and unacknowledged), gone false inactive; an acknowledgement makes it acknowledged;
 * each change is sent, as an alert, to every Notify instance subscribed to that alarm
 * (NotifyObject).
 *
 * A subscription names an alarm by an extended symbolic segment of its name. An alert is: UINT
 * length (of what follows it), UINT info (the message type), UINT alert type (3, digital alarm),
 * UDINT alert id, LINT time stamp, then the digital alarm's data: UINT sequence id, LINT last
 * transition time, BYTE configuration, DINT severity, UINT new state (bit 0 in alarm, bit 1
 * acknowledged). Times are microseconds since 1970.
 */
package standin;

import com.ab.cip.EPath;
import com.ab.cip.SegmentException;
import com.ab.io.ByteBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

class Alarms {

	/** The project's digital alarms: name, the BOOL tag it watches, severity, configuration. */
	private static final String[] DIGITAL = {
		"LevelHigh Flag 500 1",
		"StepDone Program:MainProgram.Done 200 0",
	};

	static final short DIGITAL_ALARM = 3;
	/** Message types (the info field); a subscription selects type n by bit 1 << n. */
	static final short MT_STATUS = 0, MT_ACTIVATED = 1, MT_INACTIVATED = 2, MT_ACKNOWLEDGED = 3;
	static final short ST_ALARM = 0x1, ST_ACKED = 0x2;
	/** The bytes of one alert. */
	static final int ALERT_SIZE = 2 + 16 + 17;

	/** A digital alarm, and the subscriptions to it. */
	static class Digital {
		final String name;
		final String tag;
		final int severity;
		final byte configuration;
		short state;
		short sequence;
		long transition = now();
		final List subscriptions = new ArrayList();

		Digital(String name, String tag, int severity, byte configuration) {
			this.name = name;
			this.tag = tag;
			this.severity = severity;
			this.configuration = configuration;
		}

		/** One alert of this alarm's state, as message type info, under an alert id. */
		synchronized ByteBuffer alert(int alertId, short info) {
			return ByteBuffer.allocate(ALERT_SIZE).putShort((short) (ALERT_SIZE - 2)).putShort(info)
				.putShort(DIGITAL_ALARM).putInt(alertId).putLong(now())
				.putShort(sequence).putLong(transition).put(configuration).putInt(severity)
				.putShort(state).flip();
		}
	}

	/** A Notify instance's subscription to an alarm. */
	static class Subscription {
		final NotifyObject.Instance instance;
		final int alertId;
		final int selection;
		final Digital alarm;

		Subscription(NotifyObject.Instance instance, int alertId, int selection, Digital alarm) {
			this.instance = instance;
			this.alertId = alertId;
			this.selection = selection;
			this.alarm = alarm;
		}

		boolean selects(short type) {
			return (selection & (1 << type)) != 0;
		}

		ByteBuffer alert(short type) {
			return alarm.alert(alertId, type);
		}
	}

	private final ControllerProject project;
	/** name to Digital */
	private final Map alarms = new LinkedHashMap();

	Alarms(ControllerProject project) {
		this.project = project;
		for (int i = 0; i < DIGITAL.length; i++) {
			StringTokenizer t = new StringTokenizer(DIGITAL[i]);
			Digital d = new Digital(t.nextToken(), t.nextToken(), Integer.parseInt(t.nextToken()),
				Byte.parseByte(t.nextToken()));
			d.state = value(d) ? ST_ALARM : 0;
			alarms.put(d.name, d);
		}
	}

	static long now() {
		return System.currentTimeMillis() * 1000L;
	}

	private boolean value(Digital d) {
		return ((Boolean) project.get(d.tag)).booleanValue();
	}

	/** The alarm an alert path names, or null. */
	Digital find(EPath path) {
		try {
			if (path.isExtSymbolic() && path.trailSegments().isEmpty())
				return (Digital) alarms.get(path.getExtSymbol());
		} catch (SegmentException e) {
		}
		return null;
	}

	/** A tag of the project has changed (called by the project, holding its lock). */
	void changed(ControllerProject.Tag tag) {
		for (Iterator i = alarms.values().iterator(); i.hasNext();) {
			Digital d = (Digital) i.next();
			boolean in = value(d);
			List to;
			short type;
			synchronized (d) {
				if (in == ((d.state & ST_ALARM) != 0))
					continue;
				d.state = in ? ST_ALARM : (short) (d.state & ~ST_ALARM);
				d.sequence++;
				d.transition = now();
				type = in ? MT_ACTIVATED : MT_INACTIVATED;
				to = new ArrayList(d.subscriptions);
			}
			send(to, type);
		}
	}

	/** An alert of that message type to each of the subscriptions that selects it. */
	private static void send(List to, short type) {
		for (Iterator s = to.iterator(); s.hasNext();) {
			Subscription sub = (Subscription) s.next();
			if (sub.selects(type))
				sub.instance.send(sub.alert(type));
		}
	}

	/** An operator's acknowledgement: the alarm is acknowledged until it is next active. */
	void acknowledge(Digital d) {
		List to;
		synchronized (d) {
			if ((d.state & ST_ACKED) != 0)
				return;
			d.state |= ST_ACKED;
			d.sequence++;
			to = new ArrayList(d.subscriptions);
		}
		send(to, MT_ACKNOWLEDGED);
	}

	void subscribe(Subscription s) {
		synchronized (s.alarm) {
			s.alarm.subscriptions.add(s);
		}
	}

	void unsubscribe(Subscription s) {
		synchronized (s.alarm) {
			s.alarm.subscriptions.remove(s);
		}
	}
}
