/*
 * Holds one direction's connection id, rpi, api and network parameters. The network word is stored
 * split in two: the flag bits in netParamsNoSize and the size separately. Constructors accept
 * either separate fields, a 16-bit word or a 32-bit extended word, and the getters rebuild both
 * word forms from the two stored parts.
 */
package com.ab.internal.cip.connections;

import com.ab.cip.connections.ConnParams;

public class DirParamsBase implements ConnParams.DirParams {
	/**
	 * This bit is set in netParamsNoSize when the size is variable; isSizeFixed tests for its
	 * absence.
	 */
	private static final short CONN_SIZE_VARIABLE = 0x200;  
	private static final short MASK_CONN_TYPE = 0x6000;  
	private static final short MASK_PRIORITY = 0x0C00;  
	private static final short MASK_CONN_SIZE = 0x01FF;  
	
	private final int connId;
	private final int rpi;
	private final int api;
	private final short netParamsNoSize;
	private final short size;

	private DirParamsBase(int connId, int rpi, int api,
			short netParamsNoSize, short size) {
		super();
		this.connId = connId;
		this.rpi = rpi;
		this.api = api;
		this.netParamsNoSize = netParamsNoSize;
		this.size = size;
	}

	public DirParamsBase(int connId, int rpi, int api,
			short connType, short priority, boolean sizeFixed, short size) {
		// Connection type and priority keep their bit positions; for example, connType 0x2000 with
		// priority 0x0400 and a variable size gives 0x2600. The size is not masked here.
		this(connId, rpi, api,
				(short) ((connType & MASK_CONN_TYPE)|(priority & MASK_PRIORITY)|(sizeFixed ? 0x00 : CONN_SIZE_VARIABLE)),
				size );
	}

	public DirParamsBase(int connId, int rpi, int api,
			short netParams) {
		// The lower nine bits become the size and the rest become the flags, so getNetParams
		// returns the same word.
		this(connId, rpi, api, (short) (netParams & ~MASK_CONN_SIZE), 
				(short) (netParams & MASK_CONN_SIZE));
	}

	public DirParamsBase(int connId, int rpi, int api,
			int extNetParams) {
		// The high half is the flag word and the low half is the size, unmasked, so sizes above
		// 0x1FF survive.
		this(connId, rpi, api, (short) (extNetParams >> 16), (short) extNetParams);
	}
	
	public int getConnId() {
		return connId;
	}
	public int getRpi() {
		return rpi;
	}
	public int getApi() {
		return api;
	}
	public short getConnType() {
		return (short) (netParamsNoSize&MASK_CONN_TYPE);
	}
	public short getPriority() {
		return (short) (netParamsNoSize&MASK_PRIORITY);
	}
	public boolean isSizeFixed() {
		if ((netParamsNoSize&CONN_SIZE_VARIABLE)!=CONN_SIZE_VARIABLE){return true;}
		return false;
	}
	public short getSize() {
		return size;
	}
	/**
	 * The rebuilt word is only exact while the size fits under MASK_CONN_SIZE, because any higher
	 * size bits would be ORed into the flag bits.
	 */
	public short getNetParams() {
		return (short) (netParamsNoSize | size);
	}
	public int getExtNetParams() {
		// Masking with 0xFFFF stops a negative short size from sign-extending into the upper half;
		// for example, flags 0x2600 and size 0x0400 give 0x26000400.
		return (netParamsNoSize << 16) + (size & 0xFFFF); 
	}
}
