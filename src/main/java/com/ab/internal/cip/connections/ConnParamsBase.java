/*
 * Holds the parameters of one connection as immutable values. The long constructor packs loose
 * arguments into the stored form, and the getters unpack it again. The server flag, production
 * trigger and transport class share one byte, xportClassTrigger, which the three masks split
 * apart. Each direction's settings live in a DirParamsBase.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.EPath;
import com.ab.cip.connections.ConnParams;

public class ConnParamsBase implements ConnParams {
	/**
	 * This is the high bit of xportClassTrigger, set only when the connection acts as server.
	 */
	private static final byte XPORT_SERVER = (byte) 0x80; 
	/**
	 * The production trigger takes bits 4 to 6 and the transport class bits 0 to 3, so the three
	 * packed fields never overlap.
	 */
	private static final byte MASK_TRIGGER_MODE = 0x70;  
	private static final byte MASK_XPORT_CLASS = 0x0F;  
	/**
	 * Only the low three bits of the timeout multiplier are kept; for example, 0x0B is stored as
	 * 0x03.
	 */
	private static final byte MASK_TIMEOUT_MULTIPLIER = 0x07;  

	/**
	 * The long constructor derives this from the two sizes; the short constructor stores whatever
	 * it is given, without checking it against the sizes.
	 */
	private final boolean extended;
	private final short connSerialNumber;
	private final short vendorId;
	private final int originatorSerialNumber;
	private final byte timeoutMultiplier;
	private final byte xportClassTrigger;
	private final EPath connPath;
	private final DirParams producing;
	private final DirParams consuming;
	
	/**
	 * Stores every value exactly as given, with no masking, so xportClassTrigger and
	 * timeoutMultiplier may carry bits outside their masks.
	 */
	public ConnParamsBase(boolean extended, short connSerialNumber,
			short vendorId, int originatorSerialNumber,
			byte timeoutMultiplier, byte xportClassTrigger, EPath connPath,
			DirParams producing, DirParams consuming) {
		super();
		this.extended = extended;
		this.connSerialNumber = connSerialNumber;
		this.vendorId = vendorId;
		this.originatorSerialNumber = originatorSerialNumber;
		this.timeoutMultiplier = timeoutMultiplier;
		this.xportClassTrigger = xportClassTrigger;
		this.connPath = connPath;
		this.producing = producing;
		this.consuming = consuming;
	}

	/**
	 * Builds both DirParamsBase objects and derives the extended flag from the sizes. For example,
	 * a prodSize of 0x0200 (512) exceeds 0x1F6 (502), so extended is true however small consSize
	 * is. The trigger and class are masked, so stray bits drop out: a productionTrigger of 0x7F
	 * contributes only 0x70.
	 */
	public ConnParamsBase(short connSerialNumber,
			short vendorId, int originatorSerialNumber,
			byte timeoutMultiplier, boolean server, byte productionTrigger, byte xportClass, EPath connPath,
			int prodConnId, int prodRpi, int prodApi, short prodConnType, short prodPriority,
			boolean prodSizeFixed, short prodSize,
			int consConnId, int consRpi, int consApi,
			short consConnType, short consPriority,
			boolean consSizeFixed, short consSize
			) {
		// sizes are compared as unsigned values
		this( (prodSize & 0xFFFF) > 0x1F6 || (consSize & 0xFFFF) > 0x1F6, connSerialNumber, vendorId, originatorSerialNumber,
				(byte) (timeoutMultiplier & MASK_TIMEOUT_MULTIPLIER),
				(byte) ( (server ? XPORT_SERVER : 0x00) | (productionTrigger & MASK_TRIGGER_MODE) | (xportClass & MASK_XPORT_CLASS) ),
				connPath,
				new DirParamsBase(prodConnId, prodRpi, prodApi,
						prodConnType, prodPriority, prodSizeFixed, prodSize),
				new DirParamsBase(consConnId, consRpi, consApi,
						consConnType, consPriority, consSizeFixed, consSize));
	}

	public boolean isExtended() {
		return extended;
	}
	public short getVendorId() {
		return vendorId;
	}
	public int getOriginatorSerialNumber() {
		return originatorSerialNumber;
	}
	public short getConnSerialNumber() {
		return connSerialNumber;
	}
	public byte getTimeoutMultiplier() {
		return timeoutMultiplier;
	}
	public boolean isServer() {
		// Tests only the high bit, so a negative byte such as 0x83 counts as server.
		if ((xportClassTrigger & 0xFF & 0x80)==0x80){return true;}
		return false;
	}
	public byte getProductionTrigger() {
		// The result is not shifted, so the trigger stays in bits 4 to 6 (0x30, not 0x03).
		return (byte) (xportClassTrigger & MASK_TRIGGER_MODE);
	}
	public byte getXportClass() {
		return (byte) (xportClassTrigger & MASK_XPORT_CLASS);
	}
	public EPath getConnPath() {
		return connPath;
	}
	public DirParams getProducing() {
		return producing;
	}
	public DirParams getConsuming() {
		return consuming;
	}
	
	/**
	 * Returns the packed byte; for example, server with trigger 0x20 and class 0x03 gives 0xA3,
	 * which reads as a negative byte.
	 */
	public byte getXportClassTrigger() {
		return xportClassTrigger;
	}

}
