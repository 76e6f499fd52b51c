package com.ab.logix.ae;

/**
 * Constants defined in this class contain the alert type values
 * of alarm notification messages.
 * 
 * 
 */
public class AlertTypes {

	/**
	 * Alarm notification message type value constant for digital alarm
	 * notification protocol.
	 */
	public static final short DIGITAL_ALARM = 3;
	
	/**
	 * Holds constants only and is never instantiated.
	 */
	private AlertTypes() { }

}
