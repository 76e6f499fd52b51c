package com.ab.logix.ae;

import com.ab.io.ByteBuffer;

/**
 * The <tt>AlertMessage</tt> interface
 * defines a minimum interface of an
 * alert object received from an alarm
 * notification subsystem of a Logix processor.
 * 
 */
public interface AlertMessage {
	
	/**
	 * Alarm message type value of an message sent from a Logix
	 * processor to indicate an alarm status change.
	 */
	public static final int MT_STATUS = 0;
	
	/**
	 * Returns message info field of this alert object.
	 * @return message info field of this alert object.
	 */
	public short getInfo();
	
	/**
	 * Returns the type of this Alert message.
	 * 
	 * @return type of this Alert message
	 */
	public short getAlertType();
	
	/**
	 * Returns application-specific ID for this Alert message.
	 * 
	 * @return application-specific ID of this Alert message.
	 */
	public int getAlertId();
	
	/**
	 * Returns the time stamp of this Alert message.
	 * 
	 *  @return the time stamp of this Alert message.
	 */
	public long getTimeStamp();
	
	/**
	 * Returns the data carried within this alert message.
	 * @return the data carried within this alert message.
	 */
	public ByteBuffer getData();
}
