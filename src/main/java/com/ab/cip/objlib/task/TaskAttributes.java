/*
 * Task attribute ids 0x01 to 0x15, with one typed getter per value. Some getters share an
 * attribute: trigger symbol and trigger source both come from ATTR_TRIGGER, and getAddress comes
 * from ATTR_TASK_ADDRESS.
 */
package com.ab.cip.objlib.task;

import com.ab.cip.EPath;
import com.ab.cip.objlib.Attributes;

import java.io.IOException;

public interface TaskAttributes extends Attributes {
	short ATTR_PROGRAM_LIST = 0x01;
	short ATTR_PERIOD = 0x02;
	short ATTR_STATUS = 0x03;
	short ATTR_TRIGGER = 0x04;
	short ATTR_TYPE = 0x05;
	short ATTR_PRIORITY = 0x06;
	short ATTR_MAX_SCAN_TIME = 0x07;
	short ATTR_LAST_SCAN_TIME = 0x08;
	short ATTR_OVERLAP_COUNT = 0x09;
	short ATTR_DESCRIPTION = 0x0A;
	short ATTR_TASK_ADDRESS = 0x0B;
	short ATTR_WATCHDOG = 0x0C;
	short ATTR_START_TIME = 0x0D;
	short ATTR_MIN_INTERVAL = 0x0E;
	short ATTR_MAX_INTERVAL = 0x0F;
	short ATTR_INSTANCE_NUMBER = 0x10;
	short ATTR_TIMEOUT = 0x11;
	short ATTR_DISABLE_OUTPUT_UPDATE = 0x12;
	short ATTR_INHIBIT = 0x13;
	short ATTR_TASK_USE = 0x14;
	short ATTR_NUMBER_OF_TAG_MAPPINGS = 0x15;
	/**
	 * Lists all 21 ids in ascending order, for callers that want every attribute in one request.
	 */
	short[] LIST_ALL = new short[] { 
			ATTR_PROGRAM_LIST, ATTR_PERIOD, ATTR_STATUS, ATTR_TRIGGER, ATTR_TYPE, ATTR_PRIORITY, ATTR_MAX_SCAN_TIME, 
			ATTR_LAST_SCAN_TIME, ATTR_OVERLAP_COUNT, ATTR_DESCRIPTION, ATTR_TASK_ADDRESS, ATTR_WATCHDOG,
			ATTR_START_TIME, ATTR_MIN_INTERVAL, ATTR_MAX_INTERVAL, ATTR_INSTANCE_NUMBER, ATTR_TIMEOUT, 
			ATTR_DISABLE_OUTPUT_UPDATE, ATTR_INHIBIT, ATTR_TASK_USE, ATTR_NUMBER_OF_TAG_MAPPINGS 
			};

	int[] getProgramList() throws IOException;	
	int getPeriod() throws IOException;	
	int getStatus() throws IOException;	
	/**
	 * This getter and getTriggerSource are both decoded from the single ATTR_TRIGGER value.
	 */
	int getTriggerSymbol() throws IOException;
	EPath getTriggerSource() throws IOException;
	short getType() throws IOException;	
	short getPriority() throws IOException;	
	int getMaxScanTime() throws IOException;
	int getLastScanTime() throws IOException;
	int getOverlapCount() throws IOException;
	String getDescription() throws IOException;
	int getAddress() throws IOException;
	int getWatchdog() throws IOException;
	/**
	 * Start time and both interval getters are 64-bit; the other numeric getters are 16 or 32 bit.
	 */
	long getStartTime() throws IOException;
	long getMinInterval() throws IOException;
	long getMaxInterval() throws IOException;
	int getInstanceNumber() throws IOException;
	int getTimeout() throws IOException;
	int getDisableOutputUpdate() throws IOException;
	int getInhibit() throws IOException;
	short getTaskUse() throws IOException;
	/**
	 * Each getter declares IOException, so an implementation may throw when its attribute was not
	 * read.
	 */
	short getNumberOfTagMappings() throws IOException;
}
