package com.ab.logix.ae;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * An internal class implementing an interface
 * {@link DigitalAlarmMessage}.
 *
 */
class DigitalAlarmMessageImpl implements DigitalAlarmMessage {

	private final AlertMessage impl;
	
	private final short sequenceId;
	private final long time;
	private final byte configuration;
	private final int severity;
	private final short newState;
	
	/**
	 * Constructs a new instance from the data of an alert message.
	 * @param impl the alert message carrying the digital alarm data.
	 * @throws InvalidDataException if the data does not hold a valid digital alarm message
	 */
	public DigitalAlarmMessageImpl(AlertMessage impl) throws IOException {
		this.impl = impl;

		// The relative getters below advance the position of the shared data buffer. Wrapping the
		// same message twice reads past these fields.
		ByteBuffer data = getData();
		
		// The layout is sequence id 2, time 8, configuration 1, severity 4 and new state 2, so 17
		// bytes in all. Fewer bytes give InvalidDataException.
		try {
			// extract data
			sequenceId = data.getShort();
			time = data.getLong();
			configuration = data.get();
			severity = data.getInt();
			newState = data.getShort();
			
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(data);
		} 
	}
	
	/**
	 * Returns a debug string.
	 * @return a debug string.
	 */
	public String toString() {
		return new StringBuffer()
		.append("DigitalAlarmMessage")
		.append("[")
		.append("info=").append(getInfo())
		.append(",")
		.append("alertType=").append(getAlertType())
		.append(",")
		.append("alertId=").append(getAlertId())
		.append(",")
		.append("timeStamp=").append(getTimeStamp())
		.append(",")
		.append("sequenceId=").append(getSequenceId())
		.append(",")
		.append("lastTransitionTime=").append(getLastTransitionTime())
		.append(",")
		.append("configuration=").append(getConfiguration())
		.append(",")
		.append("severity=").append(getSeverity())
		.append(",")
		.append("newState=").append(getNewState())
		.append("]")
		.toString();
	}
	
	/**
	 * The header fields come from the wrapped message.
	 */
	public short getInfo() {
		return impl.getInfo();
	}
	
	public short getAlertType() {
		return impl.getAlertType();
	}

	public int getAlertId() {
		return impl.getAlertId();
	}
	
	public long getTimeStamp() {
		return impl.getTimeStamp();
	}
	
	/**
	 * This is the same buffer, already advanced past the 17 alarm bytes.
	 */
	public ByteBuffer getData() {
		return impl.getData();
	}
	
	public short getSequenceId() {
		return sequenceId;
	}

	public long getLastTransitionTime() {
		return time;
	}

	public byte getConfiguration() {
		return configuration;
	}

	public int getSeverity() {
		return severity;
	}

	public short getNewState() {
		return newState;
	}
}
