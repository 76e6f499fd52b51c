/*
 * Static IPv4 helpers that convert addresses between byte arrays, big-endian ints and dotted
 * strings, and derive a multicast base address for a host. The static block resolves the fixed
 * addresses when the class loads. A resolution failure becomes a RuntimeException, so class
 * initialisation fails.
 */
package com.ab.internal.cip.commports.enetip;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class EnetIp {

	public static final InetAddress ANY_ADDRESS;

	private static final InetAddress MCAST_ADDRESS_BASE;
	private static final int MCAST_ADDRESS_HOST_MASK = 0x03FF;
	private static final int MCAST_ADDRESS_BLOCK_SIZE = 32;

	private static final int CLASS_A_MASK = 0xFF000000;
	private static final int CLASS_B_MASK = 0xFFFF0000;
	private static final int CLASS_C_MASK = 0xFFFFFF00;

	private EnetIp() {
	};


	static {
		String ANY_ADDRESS_IPV4 = "0.0.0.0";
		String MCAST_ADDRESS_BASE_IPV4 = "";
		try {
			ANY_ADDRESS = InetAddress.getByName(ANY_ADDRESS_IPV4);
			MCAST_ADDRESS_BASE = InetAddress.getByName(MCAST_ADDRESS_BASE_IPV4);
		}
		catch (UnknownHostException e) {
			throw new RuntimeException("IPv4 can not be initialized.");
		}
	}

	public static InetAddress getLocalScopeMcastBase(InetAddress hostAddress, InetAddress subnetMask) throws UnknownHostException {
		int host = bytesToBigEndienInt(hostAddress.getAddress());
		int subnet = bytesToBigEndienInt(subnetMask.getAddress());

		// if no subnet mask is given, use classful subnetting
		if (subnet == 0) {
			int hb = host >>> 24;
			if (hb < 128) {
				subnet = CLASS_A_MASK;
			}
			else if (hb < 192) {
				subnet = CLASS_B_MASK;
			}
			else {
				subnet = CLASS_C_MASK;
			}
		}
		host = host & ~subnet;		// keep host address bits only
		host -= 1;
		host = host & MCAST_ADDRESS_HOST_MASK;
		int mcastBase = bytesToBigEndienInt(MCAST_ADDRESS_BASE.getAddress());
		mcastBase = mcastBase + host * MCAST_ADDRESS_BLOCK_SIZE;
		return InetAddress.getByName(bigEndienIntToString(mcastBase));
	}

	public static String bigEndienIntToString(int inetAddress) {
		// The top octet uses >>> so a negative int still prints as 0 to 255.
		return new StringBuffer(15).append(Integer.toString(inetAddress >>> 24))
			.append('.').append(Integer.toString((inetAddress >> 16) & 0xFF))
			.append('.').append(Integer.toString((inetAddress >> 8) & 0xFF))
			.append('.').append(Integer.toString(inetAddress & 0xFF)).toString();
	}


	public static int bytesToBigEndienInt(byte[] inetAddress) {
		// Only the first four bytes are read. Shifting by 24 drops the sign bits of the unmasked
		// first byte.
		return (inetAddress[0] << 24) + ((inetAddress[1] & 0xFF) << 16) +
			((inetAddress[2] & 0xFF) << 8) + (inetAddress[3] & 0xFF);
	}

	public static byte[] bigEndienIntToBytes(int inetAddress) {
		return new byte[]{};
	}
}
