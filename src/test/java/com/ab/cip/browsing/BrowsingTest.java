/*
 * Browses networks through BrowsingListener callbacks collected by Found, against a
 * LogixController, a DefaultNodeImpl or a hand-written UDP responder. Devices are keyed by the
 * EPath of their incoming address, so lookups rebuild that path from a port and an address or a
 * slot. Every test that binds ListIdentity's fixed port first waits for it to be free. Each test
 * stops what it started in a finally block, which releases the port for the next test.
 */
package com.ab.cip.browsing;

import static org.junit.Assert.*;

import com.ab.cip.CipBuilder;
import com.ab.cip.CipSystem;
import com.ab.cip.DefaultNodeImpl;
import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ServiceMode;
import com.ab.cip.Systems;
import com.ab.cip.commports.enetip.EnetIpCommPort;
import com.ab.cip.objlib.Attributes;
import com.ab.cip.objlib.identity.DefaultIdentityInstanceProxy;
import com.ab.cip.objlib.identity.IdentityInstance;
import com.ab.cip.objlib.tcpipinterface.TcpIpInterfaceAttributes;

import java.net.BindException;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.LogixController;

public class BrowsingTest {

	/** A client whose subnet is this host alone, so ListIdentity goes to 127.0.0.1 only. */
	private static CipSystem client() throws Exception {
		Hashtable env = Systems.env();
		env.put(EnetIpCommPort.SUBNET_MASK, "255.255.255.255");
		env.put(EnetIpCommPort.BROWSING_TIMEOUT, "500");
		return CipBuilder.createCipSystem(env);
	}

	/** Devices found by address, addresses missed. */
	private static class Found implements BrowsingListener {
		final Map devices = new HashMap();
		final List missed = new ArrayList();
		boolean complete;

		/**
		 * browse is expected to report every device and call complete before returning, so the
		 * check right after it fails a browse that finishes late.
		 */
		Found(BrowsableNetwork network) throws Exception {
			network.browse(this);
			assertTrue(complete);
		}

		public void deviceFound(BrowsableDevice device) {
			// Keys are the device's incoming address, an EPath; at() must build an equal path to
			// find it.
			devices.put(device.getIncomingAddress(), device);
		}

		public void deviceMissed(EPath path) {
			missed.add(path);
		}

		public void complete() {
			complete = true;
		}

		BrowsableDevice at(short port, String address) {
			return (BrowsableDevice) devices.get(EPath.EMPTY.appendPort(port, address));
		}

		BrowsableDevice at(int slot) {
			return (BrowsableDevice) devices.get(EPath.EMPTY.appendPort((short) 1, (byte) slot));
		}
	}

	/** ListIdentity's port on 127.0.0.1, once the last node to hold it has let it go. */
	private static InetSocketAddress listIdentityPort() throws Exception {
		// 44818 is the EtherNet/IP port shared by every node and responder here. Binding and
		// closing a throwaway socket tests whether it is free, retrying up to 100 times 10 ms
		// apart. The address is returned even if the port never frees.
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", 44818);
		for (int i = 0; i < 100; i++) {
			try {
				new DatagramSocket(address).close();
				break;
			} catch (BindException e) {
				Thread.sleep(10);
			}
		}
		return address;
	}

	private static LogixController controller(int port) throws Exception {
		// Waits for the ListIdentity port to be free before the controller tries to bind it.
		listIdentityPort();
		return Systems.controller(port);
	}

	private static String nameAt(BrowsableDevice device) throws Exception {
		DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(device.getIncomingNode());
		// Unconnected mode reads the name with a single message, without opening a connection to
		// the found device.
		id.forceServiceMode(ServiceMode.UNCONNECTED);
		return id.getAttributesAll().getProductName();
	}

	@Test
	public void theLocalNetworkFindsTheControllerAndItsBackplaneItsModules() throws Exception {
		int port = Systems.freePort();
		LogixController controller = controller(port);
		try {
			// The client device's first outgoing network is its EtherNet/IP port, which the type
			// check confirms as TCP.
			BrowsableNetwork local = (BrowsableNetwork) Browsing.getBrowsableDevice(client()).allOutgoingNetworks().next();
			assertEquals(BrowsableNetwork.T_TCP, local.getType());
			BrowsableDevice found = new Found(local).at((short) 2, "127.0.0.1:" + port);
			assertEquals(LogixController.PRODUCT_NAME, found.getIdentity().getProductName());
			assertEquals(LogixController.PRODUCT_NAME, nameAt(found));
			BrowsableNetwork backplane = found.getOutgoingNetwork((short) 1);
			assertEquals(BrowsableNetwork.T_1756_CHASSIS, backplane.getType());
			Found modules = new Found(backplane);
			// Slot 0 is reported as loopback: the controller seen from its own backplane.
			assertTrue(modules.at(0).isLoopback());
			assertEquals(BrowsableNetwork.T_DEVICENET, modules.at(1).getOutgoingNetwork((short) 2).getType());
			assertEquals(BrowsableNetwork.T_VIRTUAL_BACKPLANE, modules.at(2).getOutgoingNetwork((short) 1).getType());
			assertEquals(BrowsableNetwork.T_CONTROLNET, modules.at(2).getOutgoingNetwork((short) 2).getType());
			assertEquals(BrowsableNetwork.T_TCP, modules.at(3).getOutgoingNetwork((short) 2).getType());
			// Five modules answer, and slot 5 is the first slot the browse reports as missed.
			assertEquals(5, modules.devices.size());
			assertEquals(EPath.EMPTY.appendPort((short) 1, (byte) 5), modules.missed.get(0));
		} finally {
			controller.stop();
		}
	}

	@Test
	public void theProjectsOwnBrowsableNodeIsFoundWhereItCanBeReached() throws Exception {
		int port = Systems.freePort();
		Hashtable env = Systems.env();
		// With BROWSABLE_UCMM_SERVER set, the node can be found on port 2 by the client's browse.
		env.put(EnetIpCommPort.BROWSABLE_UCMM_SERVER, "1");
		env.put(CipSystem.ID_PRODUCT_NAME, "Own node");
		listIdentityPort();
		DefaultNodeImpl node = new DefaultNodeImpl(CipBuilder.createCipSystem(env), "cip://tcp1:127.0.0.1:" + port);
		CipBuilder.configureNodeDefaults(node);
		node.start();
		try {
			BrowsableNetwork local = Browsing.getBrowsableDevice(client()).getOutgoingNetwork((short) 2);
			BrowsableDevice found = new Found(local).at((short) 2, "127.0.0.1:" + port);
			assertEquals("Own node", nameAt(found));
			// A plain node offers no outgoing networks to browse further.
			assertFalse(found.allOutgoingNetworks().hasNext());
		} finally {
			node.stop();
		}
	}

	/** A device bound to every interface answers ListIdentity with the socket address 0.0.0.0:4321. */
	@Test
	public void aDeviceReportingTheWildcardAddressIsFoundWhereItAnswered() throws Exception {
		// The socket holds ListIdentity's port, so the thread below acts as the only device on it
		// and answers a single request.
		final DatagramSocket device = new DatagramSocket(listIdentityPort());
		try {
			new Thread() {
				public void run() {
					try {
						DatagramPacket request = new DatagramPacket(new byte[24], 24);
						device.receive(request);
						byte[] name = "Wild".getBytes();
						// With "Wild", the capacity is 24 + 24 + 15 + 4 = 67. The header's data
						// length is 67 - 24 = 43. The identity item's length, which leaves out the
						// item count, type and length fields, is 67 - 30 = 37.
						ByteBuffer b = ByteBuffer.allocate(24 + 24 + 15 + name.length).order(ByteOrder.LITTLE_ENDIAN);
						b.putShort((short) 0x63).putShort((short) (b.capacity() - 24)).position(24);
						b.putShort((short) 1).putShort((short) 0x0C).putShort((short) (b.capacity() - 30)).putShort((short) 1);
						// The socket address is written big-endian, unlike the rest: family 2,
						// port 4321, and an all-zero address.
						b.order(ByteOrder.BIG_ENDIAN).putShort((short) 2).putShort((short) 4321).putInt(0).putLong(0);
						b.order(ByteOrder.LITTLE_ENDIAN).position(b.position() + 14); // vendor .. serial number: 0
						b.put((byte) name.length).put(name);
						device.send(new DatagramPacket(b.array(), b.capacity(), request.getSocketAddress()));
					} catch (Exception e) {
					}
				}
			}.start();
			Found found = new Found(Browsing.getBrowsableDevice(client()).getOutgoingNetwork((short) 2));
			assertEquals("Wild", found.at((short) 2, "127.0.0.1:4321").getIdentity().getProductName());
		} finally {
			device.close();
		}
	}

	@Test
	public void aNetworkBehindAModuleIsPingedOverItsAddresses() throws Exception {
		int port = Systems.freePort();
		LogixController controller = controller(port);
		try {
			// Slot 3 of the controller's backplane holds the bridge, reached through the
			// controller's url.
			BrowsableDevice bridge = Browsing.getBrowsableDevice(client(), "cip://tcp1:127.0.0.1:" + port + "/p=1:3");
			assertEquals("Stand-in EtherNet/IP Bridge", bridge.getIdentity().getProductName());
			BrowsableNetwork ethernet = bridge.getOutgoingNetwork((short) 2);
			assertEquals(InetAddress.getByName("255.255.255.252"),
				((TcpIpInterfaceAttributes) ethernet.getLinkAttributes()).getNetworkMask());
			// 127.0.0.1 is the bridge itself; the ping to 127.0.0.2 goes through it and finds nothing
			Found found = new Found(ethernet);
			assertTrue(found.at((short) 2, "127.0.0.1").isLoopback());
			assertEquals(1, found.devices.size());
			assertEquals(EPath.EMPTY.appendPort((short) 2, "127.0.0.2"), found.missed.get(0));
			assertEquals(1, found.missed.size());
		} finally {
			controller.stop();
		}
	}

	/** A browse that an I/O failure ends (a device that refuses the connection) can be run again. */
	@Test
	public void aBrowseEndedByAFailureCanBeRunAgain() throws Exception {
		// Nothing listens on a freshly freed port, so connecting to this node is refused.
		NodeProxy refusing = client().getRemoteNode("cip://tcp1:127.0.0.1:" + Systems.freePort());
		final EPath slot = EPath.EMPTY.appendPort((short) 1, (byte) 0);
		BrowsableNetwork backplane = new RemotePingingNetwork(new LoopbackDevice(null, refusing, null), null,
				500, 8, (byte) 1, IdentityInstance.IOI) {
			// One slot is enough for a browse that fails on its first ping.
			protected Iterator getAddresses() {
				return Collections.singleton(slot).iterator();
			}

			public Attributes getLinkAttributes() {
				return null;
			}
		};
		// The second pass must fail the same way, with ConnectException, which shows the failed
		// first browse left the network ready to run again.
		for (int i = 0; i < 2; i++) {
			try {
				new Found(backplane);
				fail();
			} catch (ConnectException e) {
			}
		}
	}

	@Test
	public void aPortOfATypeWithoutBrowsingAndAPortTheDeviceLacks() throws Exception {
		int port = Systems.freePort();
		LogixController controller = controller(port);
		String dhBridge = "cip://tcp1:127.0.0.1:" + port + "/p=1:4";
		try {
			BrowsableNetwork dh = Browsing.getBrowsableDevice(client(), dhBridge).getOutgoingNetwork((short) 2);
			// A DH port has no browsing, so its network reports a plain type name, is not
			// browsable, and refuses browse even with a null listener.
			assertEquals("1_DHPort", dh.getType());
			assertFalse(dh.isBrowsable());
			try {
				dh.browse(null);
				fail();
			} catch (UnsupportedOperationException e) {
			}
			try {
				// Port 3 is absent from the bridge, and the path lookup names the missing port in
				// its message.
				Browsing.getBrowsableDevice(client(), dhBridge + "/p=3:1");
				fail();
			} catch (IllegalArgumentException e) {
				assertEquals("unknown port 3", e.getMessage());
			}
		} finally {
			controller.stop();
		}
	}
}
