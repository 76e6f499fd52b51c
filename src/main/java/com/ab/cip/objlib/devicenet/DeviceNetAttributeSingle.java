/*
 * Decodes the DeviceNet object's attributes one request at a time: every getter asks the wrapped
 * instance proxy for one raw attribute and reads it from the front of the reply. Nothing is
 * cached, so each call is a fresh request and no two getters share a reply. A reply shorter than
 * needed raises BufferUnderflowException, which each getter turns into InvalidDataException
 * carrying the buffer.
 */
package com.ab.cip.objlib.devicenet;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * <code>DeviceNetAttributeSingle</code>
 *
 */
class DeviceNetAttributeSingle implements DeviceNetAttributes
{
	/**
	 * Source of raw attribute replies; set once by the constructor and used by every getter.
	 */
	private DeviceNetInstanceProxy instance;

	public DeviceNetAttributeSingle(DeviceNetInstanceProxy instance)
	{
		this.instance = instance;
	}

	/*
	 * @see com.ab.cip.objlib.Attributes#getSupportedIds()
	 */
	public short[] getSupportedIds()
	{
		// Reports ids 1 through 9 by returning the interface's shared LIST_ALL array itself.
		return LIST_ALL;
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getMacId()
	 */
	public byte getMacId() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_MAC_ID);

		try
		{
			// Bytes are signed, so a raw value of 0xFF comes back as -1; callers mask with & 0xFF
			// to get 0 to 255.
			return buffer.get();
		}
		catch(BufferUnderflowException e)
		{
			// The reply buffer is passed into the exception, so what the device sent travels with
			// the error.
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getBaudRate()
	 */
	public byte getBaudRate() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_BAUD_RATE);
		
		try
		{
			return buffer.get();
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getBusOffInterrupt()
	 */
	public boolean getBusOffInterrupt() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_BUS_OFF_INTERRUPT);
		
		try
		{
			// Any nonzero byte counts as true: 0x01 and 0x80 both give true, and only 0x00 gives
			// false.
			return (buffer.get() != 0);
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getBusOffCounter()
	 */
	public byte getBusOffCounter() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_BUS_OFF_COUNTER);
		
		try
		{
			return buffer.get();
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getAllocationChoice()
	 */
	public byte getAllocationChoice() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_ALLOCATION_INFORMATION);
	
		try
		{
			// Attribute 5 carries two bytes; the allocation choice is the first, so one byte is
			// enough here.
			return buffer.get();
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getMastersMacId()
	 */
	public byte getMastersMacId() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_ALLOCATION_INFORMATION);
		
		try
		{
			// Skips the allocation-choice byte, because the master's MAC ID is the second byte; a
			// one-byte reply underflows on the next get and ends as InvalidDataException.
			buffer.get();
			
			return buffer.get();
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getMacIdSwitchChanged()
	 */
	public boolean getMacIdSwitchChanged() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_MAC_ID_SWITCH_CHANGED);
		
		try
		{
			return (buffer.get() != 0);
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getBaudRateSwitchChanged()
	 */
	public boolean getBaudRateSwitchChanged() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_BAUD_RATE_SWITCH_CHANGED);
		
		try
		{
			return (buffer.get() != 0);
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getMacIdSwitchValue()
	 */
	public byte getMacIdSwitchValue() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_MAC_ID_SWITCH_VALUE);
		
		try
		{
			return buffer.get();
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}

	/*
	 * @see com.ab.cip.objlib.devicenet.DeviceNetAttributes#getBaudRateSwitchValue()
	 */
	public byte getBaudRateSwitchValue() throws IOException
	{
		ByteBuffer buffer = instance.getRawAttributeSingle(ATTR_BAUD_RATE_SWITCH_VALUE);
		
		try
		{
			return buffer.get();
		}
		catch(BufferUnderflowException e)
		{
			throw new InvalidDataException(buffer);
		}
	}
}
