package com.ab.logix.ae;

import com.ab.cip.EPath;

import java.io.IOException;

/**
 * 
 * <tt>DigitalAlarm</tt> is a representation of an alarm object in a subscriber's
 * system for handling of processing alarm notifications received from a
 * Logix processor. This class can be extended by a programmer interested
 * in issuing operation requests to the Logix processor (and implement
 * such operations) in response to digital alarm events.
 *
 */
public class DigitalAlarm extends Alert {

	/**
	 * Subscription flag value indicating to send alarm packets
	 * when an alarm is activated.
	 */
	public static final int SELECT_ACTIVATED = 0x2;
	
	/**
	 * Subscription flag value indicating to send alarm packets
	 * when an alarm is inactivated.
	 */
	public static final int SELECT_INACTIVATED = 0x4;
	
	/**
	 * Subscription flag value indicating to send alarm packets
	 * when an alarm is acknowledged.
	 */
	public static final int SELECT_ACKNOWLEDGED = 0x8;
	
	/**
	 * Subscription flag value indicating to send alarm packets
	 * when an alarm is disabled.
	 */
	public static final int SELECT_DISABLED = 0x10;
	
	/**
	 * Subscription flag value indicating to send alarm packets
	 * when an alarm is enabled.
	 */
	public static final int SELECT_ENABLED = 0x20;
	
	/**
	 * Subscription flag value indicating to send alarm packets
	 * when an alarm is suppressed.
	 */
	public static final int SELECT_SUPPRESSED = 0x40;
	
	/**
	 * Subscription flag value indicating to send alarm packets
	 * when an alarm is unsuppressed.
	 */
	public static final int SELECT_UNSUPPRESSED = 0x80;

	
	/**
	 * Bits of the state value reported by the processor. These are a separate bit space from the
	 * SELECT_ subscription flags.
	 */
	private static final int ST_ALARM = 0x1;
	/**
	 * internal status flag valud indicating that an alarm is
	 * acknowledged.
	 */
	private static final int ST_ACKED = 0x2;
	/**
	 * internal status: alarm is suppressed
	 */
	private static final int ST_SUPPRESSED = 0x8;
	/**
	 * internal status: alarm is disabled
	 */
	private static final int ST_DISABLED = 0x10;
	
	/**
	 * Written by the connection thread and read from other threads. It holds the last reported
	 * newState. Until the first message, 0 reads as inactive, unacknowledged, enabled and
	 * unsuppressed.
	 */
	private volatile short state = 0;
	
	/**
	 * Constructs a <code>DigitalAlarm</code> with a logical path of the alarm
	 * object in the Logix processor's memory 
	 * associated with this alarm subsystem.
	 * @param path the logical path to the alarm object
	 * in the Logix processor's memory.
	 */
	public DigitalAlarm(EPath path) {
		super(path);
	}
	
	/**
	 * Returns a debug string.
	 * @return a debug string.
	 */
	public String toString() {
		return new StringBuffer()
		.append("DigitalAlarm")
		.append("[")
		.append(isActive() ? "active" : "incative")
		.append(isAcknowledged() ? ",acknowledged" : ",unacknowledged")
		.append(isDisabled() ? ",disabled" : ",enabled")
		.append(isSuppressed() ? ",suppressed" : ",unsuppressed")
		.append(",path=").append(getPath())
		.append(']')
		.toString();
	}
	
	/**
	 * Returns the alarm class value for this alert type
	 * @return {@link AlertTypes#DIGITAL_ALARM} for this type 
	 */
	public final short getType() {
		return AlertTypes.DIGITAL_ALARM;
	}
	
	/**
	 * Handles digital alarm messages received from an
	 * alarm queue of a connected Logix processor to this
	 * <tt>DigitalAlarm</tt> object.
	 * <p>
	 * A subclass can override method 
	 * {@link #handleDigitalAlarmMessage(DigitalAlarmMessage)}
	 * instead of overriding this method.
	 * @param message an alarm message received from this alarm
	 * queue.
	 * @throws IOException if this operation is not successful.
	 */
	protected final void handleAlertMessage(AlertMessage message) throws IOException {
		// Parsing may throw InvalidDataException. That happens before state is touched, so a
		// malformed message leaves the state unchanged.
		DigitalAlarmMessage dam = new DigitalAlarmMessageImpl(message);
		// Updated before the hook runs, so an override sees the new state through isActive() and
		// the other accessors.
		state = dam.getNewState();
		handleDigitalAlarmMessage(dam);
	}
	
	/**
	 * Returns whether this alarm is in active alarming state.
	 * 
	 * @return <tt>true</tt> if this alarm is in an active alarm
	 * state, and <tt>false</tt> otherwise.
	 * @see DigitalAlarmMessage#MT_ACTIVATED
	 */
	public boolean isActive() {
		// For example, state 0x3 reads as active and acknowledged.
		if ((state & ST_ALARM) == ST_ALARM) return true;
		return false;
	}
	
	/**
	 * Returns whether this alarm is in acknowledged state.
	 * 
	 * @return <tt>true</tt> if this alarm is in an acknowledged 
	 * state, and <tt>false</tt> otherwise.
	 * @see DigitalAlarmMessage#MT_ACKNOWLEDGED
	 */
	public boolean isAcknowledged() {
		if ((state & ST_ACKED) == ST_ACKED) return true;
		return false;
	}
	
	/**
	 * Returns whether this alarm is in disabled state.
	 * 
	 * @return <tt>true</tt> if this alarm is in a disabled state,
	 * and <tt>false</tt> otherwise.
	 * @see DigitalAlarmMessage#MT_DISABLED
	 */
	public boolean isDisabled() {
		if ((state & ST_DISABLED) == ST_DISABLED) return true;
		return false;
	}
	
	/**
	 * Returns whether this alarm is in suppressed state.
	 * 
	 * @return <tt>true</tt> if this alarm is in an suppressed state,
	 * and <tt>false</tt> otherwise.
	 * @see DigitalAlarmMessage#MT_SUPPRESSED
	 */
	public boolean isSuppressed() {
		if ((state & ST_SUPPRESSED) == ST_SUPPRESSED) return true;
		return false;
	}

	
	/**
	 * Handles digital alarm messages received from an
	 * alarm queue of a connected Logix processor to this
	 * <tt>DigitalAlarm</tt> object.
	 * A subclass of this <tt>DigitalAlarm</tt> type
	 * should override this method to receive digital alarm messages.
	 * @param message an alarm message received from this alarm
	 * queue.
	 */
	protected void handleDigitalAlarmMessage(DigitalAlarmMessage message) throws IOException {
		// supposed to be overriden
	}
}
