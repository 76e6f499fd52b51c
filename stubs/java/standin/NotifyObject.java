/*
 * A stand-in for a Logix controller's Notify object (class 0x337), for tests and tries, as
 * objlib/notify and logix/ae use it:
 * - Create (0x08) to the class: DINT notify timeout, INT packet delivery timeout, INT retries,
 *   INT configuration; a new instance, answered with UDINT instance id and UDINT unique key;
 * - Subscribe (0x4E) to an instance: UINT alert type, USINT path size in words, the alarm's path,
 *   DINT message types selected, parameters; answered with UINT alert type, UINT 0, UDINT alert
 *   id, DINT the selection. With the status type selected the alarm's state is sent at once;
 * - Refresh (0x4B): the current state of every alarm the instance subscribed, several alerts in
 *   one packet;
 * - Acknowledge Alert (0x4C; UINT alert type, UDINT alert id): the alarm becomes acknowledged,
 *   sent to each subscription that selects that message type; Unsubscribe (0x4F; the same) ends
 *   the alert id's subscription; an unknown alert id is answered with status 0x20;
 *   Unsubscribe From All (0x4D) ends every subscription of the instance, Delete (0x09) too, and
 *   removes the instance and closes its connection;
 * - a class 3 Forward Open to the instance, path + 80 02 <unique key>: the controller sends its
 *   alert packets on it, one at a time, each verified by the subscriber before the next, and
 *   repeats the last one at the connection's rate while there is nothing new.
 * The alarms are the project's (Alarms); their packets go only to an instance with a connection.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.ObjectImpl;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.connections.Class3ClientConnection;
import com.ab.cip.connections.Connectable;
import com.ab.cip.connections.Connector;
import com.ab.cip.connections.ServerOpeningRequest;
import com.ab.cip.objlib.notify.NotifyClass;
import com.ab.cip.objlib.notify.NotifyInstance;
import com.ab.cip.objlib.spi.DefaultCipClassImpl;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;
import com.ab.io.ServiceThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NotifyObject extends DefaultCipClassImpl {

	public static final int ID = NotifyClass.ID;

	static final byte SRV_CREATE = 0x08;
	static final byte SRV_DELETE = 0x09;
	/** an unknown alert id */
	static final byte BAD_PARAMETER = 0x20;
	/** the most alert bytes one packet carries, inside a 500-byte connection */
	static final int MAX_PACKET = 500;

	private final ControllerProject project;
	private final Alarms alarms;
	/** instance id (Integer) to Instance */
	private final Map instances = new HashMap();
	private int nextId = 1;
	private final Random keys = new Random();

	public NotifyObject(CipSystem parent, ControllerProject project) {
		super(parent);
		this.project = project;
		alarms = new Alarms(project);
		project.alarms = alarms;
	}

	protected synchronized ObjectImpl getInstanceImpl(int id) {
		return (ObjectImpl) instances.get(new Integer(id));
	}

	protected short[] getAttributesAllSupportedIds() {
		return new short[0];
	}

	/** The class attributes in the Logix form (LogixClass.classAttribute). */
	public synchronized ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
		return LogixClass.classAttribute(attributeId, instances.keySet(), project.getUid());
	}

	protected ServiceResponse handleServiceRequestImpl(ServerServiceRequest request, EPath remainingIoi) {
		if (request.getServiceRequest().getServiceCode() != SRV_CREATE)
			return super.handleServiceRequestImpl(request, remainingIoi);
		ByteBuffer data = request.getServiceRequest().getData();
		Instance instance;
		try {
			instance = new Instance(getParentCipSystem(), data.getInt(), data.getShort(), data.getShort(),
				data.getShort());
		} catch (BufferUnderflowException e) {
			return request.createErrorResponse((byte) 0x13);
		}
		synchronized (this) {
			instance.id = nextId++;
			instance.key = keys.nextInt();
			instances.put(new Integer(instance.id), instance);
		}
		return request.createOkResponse(ByteBuffer.allocate(8).putInt(instance.id).putInt(instance.key).flip());
	}

	/** A Notify instance: its subscriptions, and the connection its alerts go out on. */
	class Instance extends DefaultCipObjectImpl implements Connectable {
		int id;
		int key;
		final int notifyTimeout;
		final short packetDeliveryTimeout;
		final short retries;
		final short configuration;
		/** alert id (Integer) to Alarms.Subscription */
		private final Map subscriptions = new HashMap();
		private int nextAlertId = 1;
		/** alert packets waiting for the connection */
		private final LinkedList queue = new LinkedList();
		private Class3ClientConnection conn;

		Instance(CipSystem parent, int notifyTimeout, short packetDeliveryTimeout, short retries,
				short configuration) {
			super(parent);
			this.notifyTimeout = notifyTimeout;
			this.packetDeliveryTimeout = packetDeliveryTimeout;
			this.retries = retries;
			this.configuration = configuration;
		}

		protected short[] getAttributesAllSupportedIds() {
			return new short[] { 1, 2, 3, 4, 5 };
		}

		public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
			switch (attributeId) {
			case 1: return ByteBuffer.allocate(4).putInt(notifyTimeout).flip();
			case 2: return ByteBuffer.allocate(2).putShort(packetDeliveryTimeout).flip();
			case 3: return ByteBuffer.allocate(2).putShort(retries).flip();
			case 4: return ByteBuffer.allocate(2).putShort(configuration).flip();
			case 5: return ByteBuffer.allocate(2).putShort((short) 0).flip(); // no buffer file
			}
			throw new UnsupportedAttributeException(attributeId);
		}

		public ServiceResponse handleServiceRequest(ServerServiceRequest request, EPath remainingIoi) {
			byte service = request.getServiceRequest().getServiceCode();
			if (!remainingIoi.isEmpty())
				return super.handleServiceRequest(request, remainingIoi);
			ByteBuffer data = request.getServiceRequest().getData();
			try {
				switch (service) {
				case NotifyInstance.SRV_SUBSCRIBE:
					return subscribe(request, data);
				case NotifyInstance.SRV_REFRESH:
					refresh();
					return request.createOkResponse(null);
				case NotifyInstance.SRV_ACKNOWLEDGE_ALERT:
				case NotifyInstance.SRV_UNSUBSCRIBE:
					data.getShort(); // alert type
					Alarms.Subscription s;
					synchronized (this) {
						s = (Alarms.Subscription) subscriptions.get(new Integer(data.getInt()));
					}
					if (s == null)
						return request.createErrorResponse(BAD_PARAMETER);
					if (service == NotifyInstance.SRV_ACKNOWLEDGE_ALERT)
						alarms.acknowledge(s.alarm);
					else
						unsubscribe(s);
					return request.createOkResponse(null);
				case NotifyInstance.SRV_UNSUBSCRIBE_FROM_ALL:
					unsubscribe(null);
					return request.createOkResponse(null);
				case SRV_DELETE:
					delete();
					return request.createOkResponse(null);
				}
			} catch (BufferUnderflowException e) {
				return request.createErrorResponse((byte) 0x13);
			} catch (IllegalArgumentException e) {
				return request.createErrorResponse((byte) 0x13);
			}
			return super.handleServiceRequest(request, remainingIoi);
		}

		private ServiceResponse subscribe(ServerServiceRequest request, ByteBuffer data) {
			short type = data.getShort();
			int pathLen = 2 * (data.get() & 0xFF);
			EPath path = EPath.EMPTY.append(data.slice().limit(pathLen));
			data.position(data.position() + pathLen);
			int selection = data.getInt();
			Alarms.Digital alarm = type == Alarms.DIGITAL_ALARM ? alarms.find(path) : null;
			if (alarm == null)
				return request.createErrorResponse((byte) 5);
			Alarms.Subscription s;
			synchronized (this) {
				s = new Alarms.Subscription(this, nextAlertId++, selection, alarm);
				subscriptions.put(new Integer(s.alertId), s);
			}
			alarms.subscribe(s);
			if (s.selects(Alarms.MT_STATUS))
				send(s.alert(Alarms.MT_STATUS));
			return request.createOkResponse(ByteBuffer.allocate(12).putShort(type).putShort((short) 0)
				.putInt(s.alertId).putInt(selection).flip());
		}

		/** Ends a subscription, or all of them (null). */
		void unsubscribe(Alarms.Subscription s) {
			List ended = new ArrayList();
			synchronized (this) {
				if (s != null)
					ended.add(subscriptions.remove(new Integer(s.alertId)));
				else {
					ended.addAll(subscriptions.values());
					subscriptions.clear();
				}
			}
			for (Iterator i = ended.iterator(); i.hasNext();)
				alarms.unsubscribe((Alarms.Subscription) i.next());
		}

		/** The Delete service: the instance, its subscriptions and its connection are gone. */
		void delete() {
			unsubscribe(null);
			synchronized (NotifyObject.this) {
				instances.remove(new Integer(id));
			}
			synchronized (queue) {
				try {
					if (conn != null)
						conn.close();
				} catch (IOException e) {
					// closed already
				}
				conn = null;
				queue.notifyAll();
			}
		}

		/** The current state of every subscribed alarm, as many alerts a packet as fit. */
		void refresh() {
			List alerts = new ArrayList();
			synchronized (this) {
				for (Iterator i = subscriptions.values().iterator(); i.hasNext();)
					alerts.add(((Alarms.Subscription) i.next()).alert(Alarms.MT_STATUS));
			}
			int perPacket = MAX_PACKET / Alarms.ALERT_SIZE;
			for (int from = 0; from < alerts.size(); from += perPacket) {
				int to = Math.min(from + perPacket, alerts.size());
				ByteBuffer packet = ByteBuffer.allocate((to - from) * Alarms.ALERT_SIZE);
				for (int i = from; i < to; i++)
					packet.put((ByteBuffer) alerts.get(i));
				send(packet.flip());
			}
		}

		/** Queues an alert packet for the connection; without one it is dropped. */
		void send(ByteBuffer packet) {
			synchronized (queue) {
				if (conn == null || !conn.isOpen())
					return;
				queue.add(packet);
				queue.notifyAll();
			}
		}

		/** A class 3 connection the controller sends on, to path + 80 02 <key>. */
		public ServiceResponse handleOpeningRequest(ServerOpeningRequest request, EPath remainingConnPath) {
			try {
				if (request.getOpeningRequest().getConnParams().getXportClass() != 3)
					return request.refuseConnection((byte) 1, (short) 259);
				if (!remainingConnPath.isSimpleData() || !remainingConnPath.trailSegments().isEmpty()
						|| remainingConnPath.getBuffer().get(1) != 2 || remainingConnPath.getBuffer().getInt(2) != key)
					return request.refuseConnection((byte) 1, (short) 0x0315);
				final Class3ClientConnection c = Connector.acceptClass3ClientConnection(request.getOpeningRequest());
				synchronized (queue) {
					if (conn != null)
						conn.close();
					conn = c;
					queue.clear();
				}
				new ServiceThread("NotifyConnection") {
					protected void bodyImpl() throws IOException {
						while (c.isOpen()) {
							ByteBuffer packet;
							synchronized (queue) {
								while (queue.isEmpty() && c == conn && c.isOpen()) {
									try {
										queue.wait(500);
									} catch (InterruptedException e) {
										return;
									}
								}
								if (c != conn || queue.isEmpty())
									return;
								packet = (ByteBuffer) queue.removeFirst();
							}
							c.send(packet);
							// the last packet goes again at the connection's rate, so a quiet
							// connection stays open; the subscriber answers a repeat as before
							c.setKeepAlive(true);
							c.receiveVerification();
						}
					}

					protected void stopImpl() throws IOException {
						c.close();
					}
				}.start();
				return request.acceptConnection(c);
			} catch (SegmentException e) {
				return request.refuseConnection((byte) 1, (short) 0x0315);
			} catch (IOException e) {
				return request.refuseConnection((byte) 1, (short) 796);
			}
		}
	}
}
