/*
 * Decodes a requested set of task attributes into typed fields. The constructor stores the
 * requested ids and then calls the inherited processGetAttributeList, and each attribute that
 * reaches handleAttribute fills its field. Getters then return the stored value or throw
 * UnsupportedAttributeException when that attribute never arrived. Primitive fields use a separate
 * has-flag, because zero is a valid value; the array, path and string fields use null instead.
 */
package com.ab.cip.objlib.task;

import com.ab.cip.EPath;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.spi.AbstractAttributeList;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class TaskAttributesList extends AbstractAttributeList implements TaskAttributes {
	/**
	 * The ids as requested. Nothing checks them against the attributes that actually arrive.
	 */
	private short[] attributeIds;
	/**
	 * Null until ATTR_PROGRAM_LIST is handled. A count of 0 leaves an empty array, which is not
	 * null.
	 */
	private int[] programList = null;
	private int period; private boolean hasPeriod = false;	
	private int status; private boolean hasStatus = false;	
	private int triggerSymbol; private boolean hasTriggerSymbol = false;
	/**
	 * Set together with triggerSymbol from the same attribute.
	 */
	private EPath triggerPath = null;
	private short type; private boolean hasType = false;	
	private short priority; private boolean hasPriority = false;	
	private int maxScanTime; private boolean hasMaxScanTime = false;	
	private int lastScanTime; private boolean hasLastScanTime = false;	
	private int overlapCount; private boolean hasOverlapCount = false;
	private String description = null;
	private int taskAddress; private boolean hasTaskAddress = false;
	private int watchdog; private boolean hasWatchdog = false;
	private long startTime; private boolean hasStartTime = false;
	private long minInterval; private boolean hasMinInterval = false;
	private long maxInterval; private boolean hasMaxInterval = false;
	private int instanceNumber; private boolean hasInstanceNumber = false;
	private int timeout; private boolean hasTimeout = false;
	private int disableOutputUpdate; private boolean hasDisableOutputUpdate = false;
	private int inhibit; private boolean hasInhibit = false;
	private short taskUse; private boolean hasTaskUse = false;
	private short numberOfTagMappings; private boolean hasNumberOfTagMappings = false;

	/**
	 * The field initializers have already run when this body starts, so the values set during
	 * processGetAttributeList are not reset to false or null afterwards.
	 */
	public TaskAttributesList(DefaultTaskInstanceProxy instance, short[] ids) throws IOException {
		this.attributeIds = ids;
		processGetAttributeList(instance);
	}
	/**
	 * Each case consumes only its own attribute's bytes from value. Ids not listed in the switch
	 * are ignored and leave every field unchanged.
	 */
	protected void handleAttribute(short attributeId, ByteBuffer value) {
		switch (attributeId) {
			case ATTR_PROGRAM_LIST:
				// The count is a 16-bit value, followed by that many 32-bit program ids. For
				// example, a count of 2 reads 8 more bytes into a two-element array.
				int prgCount = value.getShort();
				this.programList = new int[prgCount];
				for (int i = 0; i<prgCount; i++)
					this.programList[i] = value.getInt(); 
				break;
			case ATTR_PERIOD:
				this.period = value.getInt(); this.hasPeriod = true;
				break;
			case ATTR_STATUS:
				this.status = value.getInt(); this.hasStatus = true;
				break;
			case ATTR_TRIGGER:
				/* unknown */ value.getShort();
				this.triggerSymbol = value.getInt(); this.hasTriggerSymbol = true;
				/* pathlength */ int pathSize = value.get() * 2;
				byte[] pathBuffer = new byte[pathSize];
				value.get(pathBuffer);
				this.triggerPath = EPath.EMPTY.append(ByteBuffer.wrap(pathBuffer));
				break;
			case ATTR_TYPE:
				this.type = value.getShort(); this.hasType = true;
				break;
			case ATTR_PRIORITY:
				this.priority = value.getShort(); this.hasPriority = true;
				break;
			case ATTR_MAX_SCAN_TIME:
				this.maxScanTime = value.getInt(); this.hasMaxScanTime = true;
				break;
			case ATTR_LAST_SCAN_TIME:
				this.lastScanTime = value.getInt(); this.hasLastScanTime = true;
				break;
			case ATTR_OVERLAP_COUNT:
				this.overlapCount = value.getInt(); this.hasOverlapCount = true;
				break;
			case ATTR_DESCRIPTION: 
				// A 16-bit length, then that many bytes decoded with the platform default charset.
				// A length of 0 stores an empty string, so getDescription returns it instead of
				// throwing.
				int descLen = value.getShort();
				byte[] descBuffer = new byte[descLen];
				value.get(descBuffer);
				this.description = new String(descBuffer);
				break;
			case ATTR_TASK_ADDRESS: 
				this.taskAddress = value.getInt(); this.hasTaskAddress = true;
				break;
			case ATTR_WATCHDOG: 
				this.watchdog = value.getInt(); this.hasWatchdog = true;
				break;
			case ATTR_START_TIME: 
				this.startTime = value.getLong(); this.hasStartTime = true;
				break;
			case ATTR_MIN_INTERVAL: 
				this.minInterval = value.getLong(); this.hasMinInterval = true;
				break;
			case ATTR_MAX_INTERVAL: 
				this.maxInterval = value.getLong(); this.hasMaxInterval = true;
				break;
			case ATTR_INSTANCE_NUMBER: 
				this.instanceNumber = value.getInt(); this.hasInstanceNumber = true;
				break;
			case ATTR_TIMEOUT: 
				this.timeout = value.getInt(); this.hasTimeout = true;
				break;
			case ATTR_DISABLE_OUTPUT_UPDATE: 
				this.disableOutputUpdate = value.getInt(); this.hasDisableOutputUpdate = true;
				break;
			case ATTR_INHIBIT: 
				this.inhibit = value.getInt(); this.hasInhibit = true;
				break;
			case ATTR_TASK_USE: 
				this.taskUse = value.getShort(); this.hasTaskUse = true;
				break;
			case ATTR_NUMBER_OF_TAG_MAPPINGS: 
				this.numberOfTagMappings = value.getShort(); this.hasNumberOfTagMappings = true;
				break;
		}
	}
	/**
	 * Returns the requested ids, even for ones that did not arrive.
	 */
	public short[] getSupportedIds() { return this.attributeIds; }
	/**
	 * Returns the same array on every call, including an empty one.
	 */
	public int[] getProgramList() throws UnsupportedAttributeException { 
		if (this.programList != null)
			return this.programList;
		throw new UnsupportedAttributeException(ATTR_PROGRAM_LIST);
	}
	public int getPeriod() throws UnsupportedAttributeException { 
		if (hasPeriod) return this.period;
		throw new UnsupportedAttributeException(ATTR_PERIOD);
	}
	public int getStatus() throws UnsupportedAttributeException { 
		if (hasStatus) return this.status;
		throw new UnsupportedAttributeException(ATTR_STATUS);
	}
	/**
	 * Reports ATTR_TRIGGER when missing, because the trigger symbol has no attribute id of its
	 * own.
	 */
	public int getTriggerSymbol() throws UnsupportedAttributeException { 
		if (hasTriggerSymbol) return this.triggerSymbol;
		throw new UnsupportedAttributeException(ATTR_TRIGGER);
	}
	/**
	 * Tests the path for null rather than a flag. It is set in the same case as triggerSymbol, so
	 * both getters succeed or fail together.
	 */
	public EPath getTriggerSource() throws UnsupportedAttributeException { 
		if (this.triggerPath != null) return this.triggerPath;
		throw new UnsupportedAttributeException(ATTR_TRIGGER);
	}
	public short getType() throws UnsupportedAttributeException { 
		if (hasType) return this.type;
		throw new UnsupportedAttributeException(ATTR_TYPE);
	}
	public short getPriority() throws UnsupportedAttributeException { 
		if (hasPriority) return this.priority;
		throw new UnsupportedAttributeException(ATTR_PRIORITY);
	}
	public int getMaxScanTime() throws UnsupportedAttributeException { 
		if (hasMaxScanTime) return this.maxScanTime;
		throw new UnsupportedAttributeException(ATTR_MAX_SCAN_TIME);
	}
	public int getLastScanTime() throws UnsupportedAttributeException { 
		if (hasLastScanTime) return this.lastScanTime;
		throw new UnsupportedAttributeException(ATTR_LAST_SCAN_TIME);
	}
	public int getOverlapCount() throws UnsupportedAttributeException {
		if (hasOverlapCount) return this.overlapCount;
		throw new UnsupportedAttributeException(ATTR_OVERLAP_COUNT);
	}
	public String getDescription() throws UnsupportedAttributeException {
		if (this.description != null) return this.description;
		throw new UnsupportedAttributeException(ATTR_DESCRIPTION);
	}
	/**
	 * Backed by ATTR_TASK_ADDRESS.
	 */
	public int getAddress() throws UnsupportedAttributeException {
		if (hasTaskAddress) return this.taskAddress;
		throw new UnsupportedAttributeException(ATTR_TASK_ADDRESS);
	}
	public int getWatchdog() throws UnsupportedAttributeException {
		if (hasWatchdog) return this.watchdog;
		throw new UnsupportedAttributeException(ATTR_WATCHDOG);
	}
	/**
	 * The start time and interval getters return 64-bit values read with getLong.
	 */
	public long getStartTime() throws UnsupportedAttributeException {
		if (hasStartTime) return this.startTime;
		throw new UnsupportedAttributeException(ATTR_START_TIME);
	}
	public long getMinInterval() throws UnsupportedAttributeException {
		if (hasMinInterval) return this.minInterval;
		throw new UnsupportedAttributeException(ATTR_MIN_INTERVAL);
	}
	public long getMaxInterval() throws UnsupportedAttributeException {
		if (hasMaxInterval) return this.maxInterval;
		throw new UnsupportedAttributeException(ATTR_MAX_INTERVAL);
	}
	public int getInstanceNumber() throws UnsupportedAttributeException {
		if (hasInstanceNumber) return this.instanceNumber;
		throw new UnsupportedAttributeException(ATTR_INSTANCE_NUMBER);
	}
	public int getTimeout() throws UnsupportedAttributeException {
		if (hasTimeout) return this.timeout;
		throw new UnsupportedAttributeException(ATTR_TIMEOUT);
	}
	public int getDisableOutputUpdate() throws UnsupportedAttributeException {
		if (hasDisableOutputUpdate) return this.disableOutputUpdate;
		throw new UnsupportedAttributeException(ATTR_DISABLE_OUTPUT_UPDATE);
	}
	public int getInhibit() throws UnsupportedAttributeException {
		if (hasInhibit) return this.inhibit;
		throw new UnsupportedAttributeException(ATTR_INHIBIT);
	}
	public short getTaskUse() throws UnsupportedAttributeException {
		if (hasTaskUse) return this.taskUse;
		throw new UnsupportedAttributeException(ATTR_TASK_USE);
	}
	/**
	 * Like every getter here, it throws rather than return a default when the attribute was not
	 * handled.
	 */
	public short getNumberOfTagMappings() throws UnsupportedAttributeException {
		if (hasNumberOfTagMappings) return this.numberOfTagMappings;
		throw new UnsupportedAttributeException(ATTR_NUMBER_OF_TAG_MAPPINGS);
	}

}
