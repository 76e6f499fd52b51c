/*
 * Builds and parses CIP EPaths as byte sequences. Each append method encodes one segment and
 * returns a new path holding the old bytes followed by the new ones. firstSegment and
 * trailSegments split a path at the end of its leading segment, so callers can walk it segment by
 * segment. Type tests and getters look only at the leading segment's header byte and read at fixed
 * offsets. The lengths written by the append methods and the lengths measured by getTrailPosition
 * must agree, or splitting puts segment boundaries in the wrong place.
 */
package com.ab.cip;

import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.internal.cip.ElectronicKey;
import com.ab.io.ByteBuffer;

public class EPath {

	public final static EPath EMPTY = new EPath(ByteBuffer.allocate(0));

	/**
	 * Logical type codes, ORed with SEG_LOGICAL and a size code to form a logical header; for
	 * example, INSTANCE_ID with a 16-bit value gives 0x20|0x04|0x01 = 0x25.
	 */
	public final static byte CLASS_ID = 0x00;
	public final static byte INSTANCE_ID = 0x04;
	public final static byte MEMBER_ID = 0x08;
	public final static byte CONN_POINT = 0x0C;
	public final static byte ATTRIBUTE_ID = 0x10;

	private final static byte SEG_PORT = 0x00;
	private final static byte SEG_LOGICAL = 0x20;
	/**
	 * 0x34 masked with MASK_SEGMENT_TYPE gives 0x20, so a key segment also passes isLogical.
	 */
	private final static byte SEG_KEY = 0x34;
	/**
	 * 0x91 masked with MASK_SEGMENT_TYPE gives 0x80, so an extended symbol also passes
	 * isSimpleData.
	 */
	private final static byte SEG_EXT_SYMBOL = (byte)0x91;
	private final static byte SEG_NETWORK = 0x40;
	private final static byte SEG_SYMBOLIC = 0x60;
	private final static byte SEG_SIMPLE_DATA = (byte)0x80;

	private final static byte MASK_SEGMENT_TYPE = (byte)0xE0;
	private final static byte MASK_LOGICAL_TYPE = 0x1C;
	private final static byte MASK_LOGICAL_SIZE = 0x03;

	/**
	 * In a port header, this flag means a length byte and a multi-byte address follow. EXT_PORT in
	 * the low nibble means a 16-bit port field follows.
	 */
	private final static byte LONG_ADDRESS = 0x10;
	private final static byte EXT_PORT = 0x0F;

	private final static byte A_8 = 0x00;
	private final static byte A_16 = 0x01;
	private final static byte A_32 = 0x02;
	private final static byte A_R = 0x03;

	private final static byte PAD = 0x00;
	private final static byte KEY_FORMAT = 0x04;

	private ByteBuffer bb;

	/**
	 * Cached hash where zero means not yet computed, so a path whose buffer hashes to zero is
	 * rehashed on every call.
	 */
	private volatile int hashcode = 0;

	private EPath(ByteBuffer bb) {
		this.bb = bb;
	}

	/**
	 * Read-only view positioned at the start, so callers cannot change the path's bytes through
	 * it.
	 */
	public ByteBuffer getBuffer() {
		return bb.asReadOnlyBuffer().rewind();
	}

	/**
	 * Equal when the byte contents match; both buffers are rewound so the whole content is
	 * compared.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof EPath)
			return bb.rewind().equals(((EPath)obj).bb.rewind());
		return false;
	}

	public int hashCode() {
		if (hashcode == 0)
			hashcode = bb.rewind().hashCode();
		return hashcode;
	}

	public String toString() {
	    return new StringBuffer().append(getClass().getName()).append(bb.rewind()).toString();
	  }

	/**
	 * When this path is empty, the given buffer becomes the new path's content directly. Otherwise
	 * a buffer sized for both is filled with this path's bytes and then the new ones; for example,
	 * a 2-byte path plus a 4-byte segment gives a 6-byte path.
	 */
	private EPath directAppend(ByteBuffer buffer) {
		if (isEmpty())
			return new EPath(buffer);
		return new EPath(ByteBuffer.allocate(bb.limit() + buffer.remaining())
				.put(bb.duplicate().rewind()).put(buffer));
	}

	public EPath append(ByteBuffer buffer) {
		if (buffer == null)
			throw new NullPointerException("buffer is null");
		return directAppend(buffer.slice());
	}

	public EPath append(EPath segments) {
		if (segments == null)
			throw new NullPointerException("segments is null");
		return directAppend(segments.getBuffer());
	}

	/**
	 * A string that encodes to a single byte takes the short form without LONG_ADDRESS, so
	 * guessStringLinkAddress reports it as not a string.
	 */
	public EPath appendPort(short port, String address) {
		return appendPort(port, address.getBytes());
	}

	public EPath appendPort(short port, byte address) {
		return appendPort(port, new byte[]{address});
	}

	private EPath appendPort(short port, byte[] address) {
		int unsignedPort = port & 0xFFFF;
		int len = 2; //segment type + address len or ext port
		byte pb = EXT_PORT;
		if (unsignedPort >= EXT_PORT)
			len += 2; //extended port size
		else pb = (byte)port;
		if (address.length > 1) {
			len += address.length + address.length % 2; //padding
			pb |= LONG_ADDRESS;
		}
		// The allocated length already counts the pad byte, so the pad is the one byte never
		// written.
		ByteBuffer buffer = ByteBuffer.allocate(len).put(pb);
		if (address.length > 1)
			buffer.put((byte)address.length);
		if (unsignedPort >= EXT_PORT)
			buffer.putShort(port);
		buffer.put(address);
		//padding skipped
		return directAppend(buffer.rewind());
	}

	/**
	 * Picks the smallest form that holds the value. 0x05 takes 2 bytes, 0x0123 takes 4 (header,
	 * pad, 16-bit value) and 0x10000 takes 6. A negative value has its high bits set and always
	 * takes the 32-bit form.
	 */
	public EPath appendLogical(byte type, int value) {
		if ((value & 0xFFFFFF00) == 0)
			return appendLogical8(type, value);
		if ((value & 0xFFFF0000) == 0)
			return appendLogical16(type, value);
		return appendLogical32(type, value);
	}

	private EPath appendLogical8(byte type, int value) {
		return directAppend(ByteBuffer.allocate(2)
			.put((byte)(SEG_LOGICAL | type | A_8)).put((byte)value).rewind());
	}

	private EPath appendLogical16(byte type, int value) {
		return directAppend(ByteBuffer.allocate(4)
			.put((byte)(SEG_LOGICAL | type | A_16)).put(PAD)
				.putShort((short)value).rewind());
	}

	private EPath appendLogical32(byte type, int value) {
		return directAppend(ByteBuffer.allocate(6)
			.put((byte)(SEG_LOGICAL | type | A_32)).put(PAD)
				.putInt(value).rewind());
	}

	/**
	 * Fixed 10-byte layout: header, key format, vendor, product type, product code, major revision
	 * and minor revision. getKey reads these same offsets.
	 */
	public EPath appendKey(short vendor, short productType, short productCode,
								byte majorRevision, byte minorRevision) {
		return directAppend(ByteBuffer.allocate(10)
			.put(SEG_KEY).put(KEY_FORMAT).putShort(vendor).putShort(productType)
				.putShort(productCode).put(majorRevision).put(minorRevision)
					.rewind());
	}

	/**
	 * Name bytes use the platform default charset. A 3-byte name gives 3 + 2 + 1 = 6 bytes, the
	 * last one being pad.
	 */
	public EPath appendExtSymbol(String name) {
		byte[] rawName = name.getBytes();
		int len = rawName.length;
		//padding is appended to the end
		return directAppend(ByteBuffer.allocate(len + 2 + len % 2)
			.put(SEG_EXT_SYMBOL).put((byte)len).put(rawName).rewind());
	}

	/**
	 * The length byte counts 16-bit words, so data must have even length and be at most 255 words
	 * (510 bytes). For example, 6 data bytes give length byte 3 and an 8-byte segment.
	 */
	public EPath appendSimpleData(ByteBuffer data) {
		int len = data.remaining();
		if (len % 2 == 1)
			throw new IllegalArgumentException("data length is odd");
		if ((len >> 1) > 0xFF)
			throw new IllegalArgumentException("data is too large");
		return directAppend(ByteBuffer.allocate(2 + len)
				.put(SEG_SIMPLE_DATA).put((byte)(len >> 1))
					.put(data).rewind());
	}

	/**
	 * On an empty path or an unknown header, getTrailPosition throws UnsupportedSegmentException.
	 * Index errors while measuring become InvalidSegmentException.
	 */
	public EPath firstSegment() throws SegmentException {
		try {
			return new EPath(bb.duplicate().rewind().limit(getTrailPosition()));
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
	}

	/**
	 * The bytes after the first segment; for a single-segment path this is empty.
	 */
	public EPath trailSegments() throws SegmentException {
		try {
			return new EPath(bb.duplicate().position(getTrailPosition())
					.slice());
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
	}

	/**
	 * Compares only as many leading bytes as the prefix has, so an empty prefix always matches.
	 */
	public boolean startsWith(EPath path) {
		int c = path.bb.limit();
		if (bb.limit() < c)
			return false;
		return new EPath(bb.duplicate().limit(c)).equals(path);
	}

	public boolean isEmpty() {
		return equals(EMPTY);
	}

	/**
	 * The type tests look only at the top three bits of the first byte, except isKey and
	 * isExtSymbolic, which need the exact header byte. Every test returns false on an empty path.
	 */
	public boolean isPort() {
		if (bb.limit() == 0)
			return false;
		if ((bb.get(0) & MASK_SEGMENT_TYPE) == SEG_PORT)
			return true;
		return false;
	}

	public boolean isLogical() {
		if (bb.limit() == 0)
			return false;
		if ((bb.get(0) & MASK_SEGMENT_TYPE) == SEG_LOGICAL)
			return true;
		return false;
	}

	public boolean isKey() {
		if (bb.limit() == 0)
			return false;
		if (bb.get(0) == SEG_KEY)
			return true;
		return false;
	}

	public boolean isExtSymbolic() {
		if (bb.limit() == 0)
			return false;
		if (bb.get(0) == SEG_EXT_SYMBOL)
			return true;
		return false;
	}

	public boolean isSymbolic() {
		if (bb.limit() == 0)
			return false;
		if ((bb.get(0) & MASK_SEGMENT_TYPE) == SEG_SYMBOLIC)
			return true;
		return false;
	}

	public boolean isNetwork() {
		if (bb.limit() == 0)
			return false;
		if ((bb.get(0) & MASK_SEGMENT_TYPE) == SEG_NETWORK)
			return true;
		return false;
	}

	public boolean isSimpleData() {
		if (bb.limit() == 0)
			return false;
		if ((bb.get(0) & MASK_SEGMENT_TYPE) == SEG_SIMPLE_DATA)
			return true;
		return false;
	}

	/**
	 * Bits 2 to 4 of the header, comparable with CLASS_ID, INSTANCE_ID, MEMBER_ID, CONN_POINT and
	 * ATTRIBUTE_ID.
	 */
	public byte getLogicalType() throws SegmentException {
		if (isLogical())
			return (byte)(bb.get(0) & MASK_LOGICAL_TYPE);
		throw new SegmentException(this, "not logical segment");
	}

	/**
	 * 8-bit and 16-bit values are returned unsigned; a 32-bit value is returned as stored and can
	 * be negative. Any other size code falls through to the not-logical exception.
	 */
	public int getLogicalValue() throws SegmentException {
		try {
			if (isLogical()) switch(bb.get(0) & MASK_LOGICAL_SIZE) {
				case A_8: return bb.get(1) & 0xFF;
				case A_16: return bb.getShort(2) & 0xFFFF;
				case A_32: return bb.getInt(2);
			}
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
		throw new SegmentException(this, "not logical segment");
	}

	/**
	 * The address starts after the header, then also after a length byte when LONG_ADDRESS is set,
	 * and after the 2-byte port field when the port nibble is 0x0F. Without LONG_ADDRESS, its
	 * length is one byte.
	 */
	public ByteBuffer getRawLinkAddress() throws SegmentException {
		try {
			if (isPort()){
		        byte pb = bb.get(0);

		        int pos = 1;
		        int len = 1;

		        if ((pb & LONG_ADDRESS) != 0)
		          len = bb.get(pos++);
		        if ((pb & EXT_PORT) == EXT_PORT)
		          pos+=2;
		          return bb.duplicate().position(pos).slice().limit(len);
			}
			throw new SegmentException(this, "not port segment");
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
	}

	/**
	 * The short-form address sits at offset 1, or at offset 3 after an extended port field.
	 */
	public byte getByteLinkAddress() throws SegmentException
	{
		try {
			if (isPort()){
		        byte pb = bb.get(0);
		        byte port = (byte)(pb & EXT_PORT);
		        if (port == EXT_PORT) {
		          return bb.get(3);
		        }
		        return bb.get(1);
			}
			throw new SegmentException(this, "not port segment");
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
	}

	/**
	 * True only when the port header carries LONG_ADDRESS, which appendPort sets for addresses
	 * longer than one byte.
	 */
	public boolean guessStringLinkAddress(){
		try{
			if (isPort() && ((bb.get(0) & LONG_ADDRESS) != 0)){
				return true;
			}else{
				return false;
			}
		}catch(IndexOutOfBoundsException e){
			return false;
		}
	}

	/**
	 * Decodes with the platform default charset, matching the encoding in appendPort(short,
	 * String).
	 */
	public String getStringLinkAddress() throws SegmentException {
		ByteBuffer buffer = getRawLinkAddress();
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		return new String(bytes);
	}

	/**
	 * A low-nibble port below 15 is returned directly. Otherwise the 16-bit field is read from
	 * offset 1, or from offset 2 when a length byte comes before it.
	 */
	public short getPort() throws SegmentException
	{
		try {
			if (isPort()) {
				byte pb = bb.get(0);
				byte port = (byte)(pb & EXT_PORT);
				if (port != EXT_PORT)
					return port;
				int pos = 1;
				if ((pb & LONG_ADDRESS) != 0)
					pos = 2;
				return bb.getShort(pos);
			}
			throw new SegmentException(this, "not port segment");
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
	}

	/**
	 * The length byte at offset 1 is read unsigned, and the name bytes follow from offset 2.
	 */
	public String getExtSymbol() throws SegmentException {
		try {
			if (isExtSymbolic()) {
				byte[] rawName = new byte[bb.get(1) & 0xFF];
				bb.duplicate().position(2).get(rawName);
				return new String(rawName);
			}
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
		throw new SegmentException(this, "not extended symbol segment");
	}

	public IdentityAttributes getKey() throws SegmentException {
		try {
			if (isKey()) {
				short vendor = bb.getShort(2);
				short productType = bb.getShort(4);
				short productCode = bb.getShort(6);
				byte majorRevision = bb.get(8);
				byte minorRevision = bb.get(9);
				return new ElectronicKey(vendor, productType,
										productCode, majorRevision,
											minorRevision);
			}
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
		throw new SegmentException(this, "not electronic key segment");
	}

	/**
	 * Returns the byte length of the leading segment, which is where the trailing segments start.
	 * Key is tested inside the logical branch because its header passes isLogical and its size
	 * bits read as 8-bit, which would give 2 instead of 10. Extended symbol is tested before
	 * simple data because its header passes isSimpleData too. A logical size code of 3 matches no
	 * case and ends in UnsupportedSegmentException. Port example: LONG_ADDRESS with a 9-byte
	 * address gives 2 + 9 = 11, padded to 12.
	 */
	private int getTrailPosition() throws SegmentException {
		int len;
		byte pb;
		try {
			if (isLogical()) {
				if (isKey())
					return 10; //fixed length
				switch(bb.get(0) & MASK_LOGICAL_SIZE) {
					case A_8:
						return 2;
					case A_16:
						return 4;
					case A_32:
						return 6;
				}
			}
			else if (isExtSymbolic()) {
				len = bb.get(1) & 0xFF;
				return len + 2 + len % 2;
			}
			else if (isPort()) {
				len = 2;
				pb = bb.get(0);
				if ((pb & LONG_ADDRESS) == LONG_ADDRESS)
					len += bb.get(1);
				if ((pb & EXT_PORT) == EXT_PORT)
					len += 2;
				return len + len % 2;
			}
			else if (isSimpleData()) {
				len = bb.get(1) & 0xFF;
				return 2 + (len << 1);
			}
		}
		catch(IndexOutOfBoundsException e) {
			throw new InvalidSegmentException(this);
		}
		throw new UnsupportedSegmentException(this);
	}

}
