package com.ab.logix.ae;

/**
 * The <tt>DigitalAlarmMessage</tt> interface
 * defines a minimum interface of an
 * alarm object received from an alarm
 * notification subsystem of a Logix processor.
 * 
 */
public interface DigitalAlarmMessage extends AlertMessage {

	/**
	 * Alarm message type value of an message sent from a Logix
	 * processor to indicate an alarm to have been activated.
	 */
	public static final int MT_ACTIVATED = 0x1;
	/**
	 * Alarm message type value of an message sent from a Logix
	 * processor to indicate an alarm to have been inactivated.
	 */
	public static final int MT_INACTIVATED = 0x2;
	
	/**
	 * Alarm message type value of an message sent from a Logix
	 * processor to indicate an alarm to have been acknowledged.
	 */
	public static final int MT_ACKNOWLEDGED = 0x3;
	/**
	 * Alarm message type value of an message sent from a Logix
	 * processor to indicate an alarm to have been disabled.
	 */
	public static final int MT_DISABLED = 0x4;
	/**
	 * Alarm message type value of an message sent from a Logix
	 * processor to indicate an alarm to have been enabled.
	 */
	public static final int MT_ENABLED = 0x5;
	/**
	 * Alarm message type value of an message sent from a Logix
	 * processor to indicate an alarm to have been suppressed.
	 */
	public static final int MT_SUPPRESSED = 0x6;
	/**
	 * Alarm message type value of an message sent from a Logix
	 * processor to indicate an alarm to have been unsuppressed.
	 */
	public static final int MT_UNSUPPRESSED = 0x7;
	
	/**
	 * Returns an identifier to specify the sequence
	 * of a particular alarm state change.
	 * @return an identifier to specify the sequence
	 */
	public short getSequenceId();
	
	/**
	 * Returns the last time value when this alarm's state
	 * transitioned into its current state.
	 * @return the last time value when this alarm's state
	 * transitioned into its current state.
	 */
	public long getLastTransitionTime();
	
	/**
	 * Returns the configuration byte of this alarm.
	 * @return the configuration byte of this alarm.
	 */
	public byte getConfiguration();
	
	/**
	 * Returns an severity level of this alarm state change.
	 * @return an severity level of this alarm state change.
	 */
	public int getSeverity();
	
	/**
	 * Returns an rsulting new state of this alarm object for this message.
	 * @return an rsulting new state of this alarm object for this message.
	 */
	public short getNewState();

}
