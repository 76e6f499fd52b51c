/*
 * Pairs an encapsulation header with its data and the peer address the packet came from or goes
 * to. Static factories build outgoing requests, mostly with session handle and sender context
 * zero. Instance methods either build replies to this packet, addressed to its fromTo, or parse
 * and check its data. A failed check throws EncapsException holding this packet with the error
 * status set, so the driver can return it.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.io.ByteBuffer;
import com.ab.io.ByteOrder;

import java.net.UnknownHostException;

class EncapsPacket {

	// command code constants
	public static final short CM_NOP = 0x0000;
	public static final short CM_LIST_SERVICES = 0x0004;
	public static final short CM_LIST_IDENTITY = 0x0063;
	public static final short CM_LIST_INTERFACES = 0x0064;
	public static final short CM_REGISTER_SESSION = 0x0065;
	public static final short CM_UNREGISTER_SESSION = 0x0066;
	public static final short CM_SEND_RR_DATA = 0x006F;
	public static final short CM_SEND_UNIT_DATA = 0x0070;

	// data part fields
	private static final short PROTOCOL_VERSION = 1;
	private static final String COMMUNICATIONS_SERVICE = "";
	private static final short AF_INET = 2;

	private static final ByteBuffer NO_DATA = ByteBuffer.allocate(0);

	/**
	 * Shared and mutable, so setSessionHandle and setStatus called on it change this packet.
	 */
	final EncapsHeader header;
	/**
	 * Null for packets built by factories that take no target.
	 */
	final SocketAddress fromTo;
	private final ByteBuffer data;

	public EncapsPacket(EncapsHeader header, ByteBuffer data, SocketAddress fromTo) {
		this.header = header;
		this.data = data;
		this.fromTo = fromTo;
	}

	public EncapsPacket(short command, int sessionHandle, long senderContext, ByteBuffer data, SocketAddress fromTo) {
		// The length field is taken from data.remaining() at this point, so data must already be
		// positioned at its start.
		this.header = new EncapsHeader(command, (short)data.remaining(), sessionHandle, senderContext);
		this.data = data;
		this.fromTo = fromTo;
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append("[from/to=").append(this.fromTo)
			.append(", command=0x").append(Integer.toHexString(this.header.getCommand() & 0xFFFF))
			.append(", length=").append(this.header.getLength())
			.append(", session=").append(this.header.getSessionHandle())
			.append(", status=0x").append(Integer.toHexString(this.header.getStatus() & 0xFFFF))
			.append(", context=0x").append(Long.toHexString(this.header.getSenderContext()))
			.append(", options=").append(this.header.getOptions())
			.append(", data=").append(this.data).append(']').toString();
	}

	public ByteBuffer getData() {
		// Rewinds the stored buffer itself, so every reader sees the payload from its start.
		return this.data.rewind();
	}

	public static EncapsPacket cmNop() {
		return new EncapsPacket(CM_NOP, 0, 0, NO_DATA, null);
	}

	public static EncapsPacket cmListServicesRequest(SocketAddress target) {
		return new EncapsPacket(CM_LIST_SERVICES, 0, 0, NO_DATA, target);
	}


	public EncapsPacket cmListServicesReply(short capabilityFlags) {
		return new EncapsPacket(CM_LIST_SERVICES, 0, 0,
			ListServicesReplyData.getData(PROTOCOL_VERSION, capabilityFlags, COMMUNICATIONS_SERVICE), this.fromTo);
	}

	/**
	 * Only the protocol version is checked. A mismatch turns this packet into an
	 * unsupported-revision error reply.
	 */
	public void checkListServicesReplyData() throws EncapsException {
		ListServicesReplyData lsrd = new ListServicesReplyData(this);
		if (lsrd.protocol != PROTOCOL_VERSION)
			throw new EncapsException(this, EncapsHeader.ST_UNSUPPORTED_REVISION);
	}

	public static EncapsPacket cmListIdentityRequest(SocketAddress target) {
		return new EncapsPacket(CM_LIST_IDENTITY, 0, 0, NO_DATA, target);
	}

	public EncapsPacket cmListIdentityReply(SocketAddress myAddress, ByteBuffer identity) {
		return new EncapsPacket(CM_LIST_IDENTITY, 0, 0,
			ListIdentityReplyData.getData(PROTOCOL_VERSION, myAddress, identity), this.fromTo);
	}

	public ListIdentityReplyData getListIdentityReplyData() throws EncapsException, UnknownHostException {
		ListIdentityReplyData lird = new ListIdentityReplyData(this);
		if (lird.protocol != PROTOCOL_VERSION)
			throw new EncapsException(this, EncapsHeader.ST_UNSUPPORTED_REVISION);
		return lird;
	}


	public static EncapsPacket cmListInterfacesRequest(SocketAddress target) {
		return new EncapsPacket(CM_LIST_INTERFACES, 0, 0, NO_DATA, target);
	}


	public EncapsPacket cmListInterfacesReply() {
		// Two bytes holding an item count of zero; flip makes the limit 2.
		return new EncapsPacket(CM_LIST_INTERFACES, 0, 0, ByteBuffer.allocate(2).putShort((short)0).flip(), this.fromTo);
	}


	public static EncapsPacket cmRegisterSessionRequest() {
		// Four bytes: the protocol version, then option flags of zero.
		return new EncapsPacket(CM_REGISTER_SESSION, 0, 0,
			ByteBuffer.allocate(4).putShort(PROTOCOL_VERSION).putShort((short)0).rewind(), null);
	}

	/**
	 * Answers by reusing this request packet: its data stays as the reply body, only the header's
	 * session handle changes, and this is returned. If the data is shorter than 2 bytes, getShort
	 * fails and the failure is mapped to ST_INVALID_DATA. A version mismatch gives
	 * ST_UNSUPPORTED_REVISION, which passes through the catch unchanged.
	 */
	public EncapsPacket cmRegisterSessionReply(int sessionHandle) throws EncapsException {
		try {
			if (this.data.getShort(0) != PROTOCOL_VERSION)
				throw new EncapsException(this, EncapsHeader.ST_UNSUPPORTED_REVISION);
			this.header.setSessionHandle(sessionHandle);
			return this;
		}
		catch (IndexOutOfBoundsException e) {
			throw new EncapsException(this, EncapsHeader.ST_INVALID_DATA);
		}
	}


	/**
	 * Carries only the session handle, with no data.
	 */
	public static EncapsPacket cmUnregisterSessionRequest(int sessionHandle) {
		return new EncapsPacket(CM_UNREGISTER_SESSION, sessionHandle, 0, NO_DATA, null);
	}


	public static EncapsPacket cmSendRRData(int sessionHandle, long senderContext,
												short operationTimeout, ByteBuffer unconnData,
												SocketAddress o2tSocketAddress, SocketAddress t2oSocketAddress)
	{
		// The session-bound commands have no fromTo and carry the caller's session handle and
		// sender context.
		return new EncapsPacket(CM_SEND_RR_DATA, sessionHandle, senderContext,
			SendRRDataData.getData(operationTimeout, unconnData, o2tSocketAddress, t2oSocketAddress), null);
	}

	public SendRRDataData getSendRRDataData() throws EncapsException, UnknownHostException {
		return new SendRRDataData(this);
	}


	public static EncapsPacket cmSendUnitData(int sessionHandle, long senderContext, int connId, ByteBuffer conndata)  {
		return new EncapsPacket(CM_SEND_UNIT_DATA, sessionHandle, senderContext, SendUnitDataData.getData(connId, conndata), null);
	}


	public SendUnitDataData getSendUnitDataData() throws EncapsException {
		return new SendUnitDataData(this);
	}

	/**
	 * Writes family, port, address bytes and 8 zero bytes in big-endian order, which is 16 bytes
	 * for a four-byte address. The finally block sets LITTLE_ENDIAN whatever the order was before,
	 * so dst is little-endian afterwards.
	 */
	static void putSocketAddressTo(ByteBuffer dst, SocketAddress sa) {
		dst.order(ByteOrder.BIG_ENDIAN);
		try {
			dst.putShort(AF_INET).putShort((short)sa.getPort()).put(sa.getInetAddress().getAddress()).putLong(0);
		}
		finally {
			dst.order(ByteOrder.LITTLE_ENDIAN);
		}
	}

	static SocketAddress getSocketAddressFrom(ByteBuffer src) throws UnknownHostException {
		// Consumes 16 bytes from src and, like putSocketAddressTo, leaves it LITTLE_ENDIAN
		// afterwards. The family field is read but not checked.
		src.order(ByteOrder.BIG_ENDIAN);
		try {
			src.getShort(); // address family
			// The char cast reads the port as unsigned, so bytes 0xAF 0x12 give 44818 rather than
			// a negative number.
			int port = (char)src.getShort();
			int address = src.getInt();
			src.getLong(); // zero padding
			return new SocketAddress(EnetIp.bigEndienIntToString(address), port);
		}
		finally {
			src.order(ByteOrder.LITTLE_ENDIAN);
		}
	}
}
