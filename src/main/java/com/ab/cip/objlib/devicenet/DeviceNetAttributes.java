/*
 * Names the DeviceNet object's attribute numbers and the typed getters that read them, one value
 * per call.
 */
package com.ab.cip.objlib.devicenet;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

/**
 * <code>DeviceNetAttributes</code>
 *
 */
public interface DeviceNetAttributes extends Attributes
{
	/**
	 * Attribute numbers 1 to 9 are the ids passed to getRawAttributeSingle; each getter reads one
	 * of them.
	 */
	short ATTR_MAC_ID                   = 1;
	short ATTR_BAUD_RATE                = 2;
	short ATTR_BUS_OFF_INTERRUPT        = 3;
	short ATTR_BUS_OFF_COUNTER          = 4;
	/**
	 * Holds two bytes, allocation choice first and then the master's MAC ID, read by
	 * getAllocationChoice and getMastersMacId.
	 */
	short ATTR_ALLOCATION_INFORMATION   = 5;
	short ATTR_MAC_ID_SWITCH_CHANGED    = 6;
	short ATTR_BAUD_RATE_SWITCH_CHANGED = 7;
	short ATTR_MAC_ID_SWITCH_VALUE      = 8;
	short ATTR_BAUD_RATE_SWITCH_VALUE   = 9;
	
	short[] LIST_ALL = { ATTR_MAC_ID, ATTR_BAUD_RATE, ATTR_BUS_OFF_INTERRUPT, ATTR_BUS_OFF_COUNTER, ATTR_ALLOCATION_INFORMATION, ATTR_MAC_ID_SWITCH_CHANGED, ATTR_BAUD_RATE_SWITCH_CHANGED, ATTR_MAC_ID_SWITCH_VALUE, ATTR_BAUD_RATE_SWITCH_VALUE };
		
	byte getMacId() throws IOException;
	
	byte getBaudRate() throws IOException;
	
	boolean getBusOffInterrupt() throws IOException;
	
	byte getBusOffCounter() throws IOException;
	
	byte getAllocationChoice() throws IOException;
	
	byte getMastersMacId() throws IOException;
	
	boolean getMacIdSwitchChanged() throws IOException;
	
	boolean getBaudRateSwitchChanged() throws IOException;
	
	byte getMacIdSwitchValue() throws IOException;
	
	byte getBaudRateSwitchValue() throws IOException;
}
