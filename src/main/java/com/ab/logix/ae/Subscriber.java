package com.ab.logix.ae;

import com.ab.cip.NodeProxy;
import com.ab.cip.connections.Class3ServerConnection;
import com.ab.cip.connections.Connector;
import com.ab.cip.objlib.notify.DefaultNotifyClassProxy;
import com.ab.cip.objlib.notify.NotifyClassProxy;
import com.ab.cip.objlib.notify.NotifyInstanceProxy;
import com.ab.io.ByteBuffer;
import com.ab.io.ServiceThread;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A <tt>Subscriber</tt> subscribes {@link Alert} objects to alert
 * notifications of a Logix processor and dispatches received alert
 * messages to the subscribed alerts.
 *  
 */
public class Subscriber {
/**
 * A shared empty buffer, used both as default alert parameters and as the verify payload.
 */
private static final ByteBuffer NO_DATA = ByteBuffer.allocate(0);
	
	// notification class notification configuration
	private static final short DEFAULT_NOTIFY_CONFIGURATION_BIT_ARRAY = 0x1;
	
	private NodeProxy publisher;
	private NotifyInstanceProxy ni;
	private int rpi;
	private Object connLock  = new Object();
	private Map alerts = Collections.synchronizedMap(new HashMap());
	private volatile ServiceThread service;
	
	/**
	 * Creates a new instance of this <code>Subscriber</code> class 
	 * using the specified configuration.
	 * @param publisher the node publishing the alert notifications.
	 * @param notifyTimeout the notification timeout.
	 * @param packetDeliveryTimeout the packet delivery timeout.
	 * @param numberOfRetries the number of retries.
	 */
	public Subscriber(NodeProxy publisher, int notifyTimeout, short packetDeliveryTimeout, short numberOfRetries) throws IOException {
		this.publisher = publisher;
		
		NotifyClassProxy nc = new DefaultNotifyClassProxy(publisher);
		ni = nc.createInstance(notifyTimeout, packetDeliveryTimeout, numberOfRetries, DEFAULT_NOTIFY_CONFIGURATION_BIT_ARRAY);
		// The delivery window is packetDeliveryTimeout × (retries + 1), scaled by 1100, which is
		// ×1000 plus 10%. For example, 100 × (2 + 1) × 1100 = 330000.
		rpi = packetDeliveryTimeout * (numberOfRetries + 1) * 1100; // 10% margin
	}
	
	/**
	 * Returns whether this subscriber has an active connection with
	 * the publisher.
	 * The result of invoking any subscribe method or refresh method
	 * is defined only if and only if this method returns <code>true</code>.
	 * @return <code>true</code> if this subscriber has an active connection with
	 * the publisher.
	 */
	public boolean isConnected() {
		if ((service != null) && (service.isActive())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Connects to the Logix processor from which alarm notifications
	 * are issued.
	 * 
	 * @throws IOException if unable to connect to the server.
	 */
	public void connect() throws IOException {
		synchronized (connLock) {
			// An active service is left running. Otherwise a new connection and a new service
			// replace the old ones.
			if (isConnected()) return;
			
			service = new SubscriberConnectionService(this, 
					Connector.createClass3ServerConnection(publisher.getParentCipSystem(), ni, rpi));
			service.start();
		}
	}
	
	/**
	 * Disconnects from the Logix processor from which alarm notifications
	 * are issued.
	 * 
	 * @throws IOException if unable to close the connection.
	 */
	public void disconnect() throws IOException {
		synchronized (connLock) {
			if (!isConnected()) return;
			// The service's stopImpl() closes the connection, which ends the receive loop.
			service.stop();
		}
	}
	
	/**
	 * Subscribes the specified alert to alert notifications
	 * of the Logix processor.
	 * @param alert the alert handling the received alert messages.
	 * @param alertMsgTypesSelection the selected alert message types.
	 * @param alertParams the alert parameters.
	 * @throws IOException if an I/O exception occurs.
	 */
	public void subscribe(Alert alert, int alertMsgTypesSelection, ByteBuffer alertParams) throws IOException {
		int alertId = ni.subscribe(alert.getType(), alert.getPath(), alertMsgTypesSelection, alertParams);
		// The processor assigns the id. Subscribing with an id already in the map replaces the
		// earlier alert.
		alerts.put(new Integer(alertId), alert);
	}
	
	public void subscribe(Alert alert, int alertMsgTypesSelection) throws IOException {
		subscribe(alert, alertMsgTypesSelection, NO_DATA);
	}
	
	public void subscribe(Alert alert, ByteBuffer alertParams) throws IOException {
		subscribe(alert, Alert.SELECT_ALL, alertParams);
	}
	
	public void subscribe(Alert alert) throws IOException {
		subscribe(alert, Alert.SELECT_ALL, NO_DATA);
	}
	
	/**
	 * Refreshes subscription information of all the instance of
	 * this notification class maintained by the Logix processor.
	 */
	public void refresh() throws IOException {
		ni.refresh();
	}
	
	private static class SubscriberConnectionService extends ServiceThread {
		private Class3ServerConnection conn;
		final Subscriber subscriber;
		public SubscriberConnectionService(Subscriber subscriber, Class3ServerConnection conn) {
			super("SubscriberConnectionService");
			this.subscriber = subscriber;
			this.conn = conn;
		}
		protected void bodyImpl() throws IOException {
			// Runs until stopImpl() closes the connection.
			while (conn.isOpen()) {
			
				ByteBuffer alertPacket = conn.receive();
				while (alertPacket.hasRemaining()) {
					// Each message consumes one packet from alertPacket, so the inner loop walks
					// every packet in the buffer. Messages with unknown ids are dropped.
					AlertMessage msg = new AlertMessageImpl(alertPacket);
					int alertId = msg.getAlertId();
					Alert alert = (Alert) subscriber.alerts.get(new Integer(alertId));
					if (alert != null) {
						// An exception from a handler ends the body. The service then stops and
						// records it as its stop cause.
						alert.handleAlertMessage(msg);
					}
				}
				
				//verifies the rquest
				conn.verify(NO_DATA);
			}
			
		}
		
		protected void stopImpl() throws IOException {
			conn.close();
		}
	}
}
