/*
 * A stand-in for a Logix controller's chassis, for tests and tries. Slot 0 is the controller;
 * it gets its EtherNet/IP interface (TCP/IP Interface object, and ListIdentity answered on UDP
 * 44818) and its backplane port (ICP object). The other slots hold bridge modules, each with an
 * identity a browser's table of bridges knows (backplane on port 1, a network on port 2) and
 * the link objects of its ports: slot 1 DeviceNet (ICP, DeviceNet), slot 2 ControlNet (Virtual
 * Backplane, ControlNet), slot 3 EtherNet/IP (ICP, the controller's interface seen from the
 * backplane), slot 4 DH+ (ICP; a network a browser has no class for); slot 5 is empty.
 * LogixController routes Unconnected Send along the backplane to them; install is its one line.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.NodeImpl;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.cip.objlib.msgrouter.MsgRouterInstanceImpl;
import com.ab.internal.cip.objlib.identity.IdentityAttributesImpl;

import java.io.IOException;

class Chassis {

	static final int SIZE = 6;
	/** the chassis: serial number and revision */
	static final int SERIAL_NUMBER = 0x00C4A551;
	static final byte MAJOR_REVISION = 2;
	static final byte MINOR_REVISION = 1;

	private static final short BRIDGE_VENDOR = 1;
	/** communications adapter */
	private static final short BRIDGE_TYPE = 12;
	private static final short BRIDGE_STATUS = 0x60;
	private static final byte BRIDGE_MAJOR_REVISION = 6;
	private static final byte BRIDGE_MINOR_REVISION = 3;
	private static final int NETWORK_PORT = 2;
	private static final int DEVICENET_MAC_ID = 0;
	/** 500k */
	private static final int DEVICENET_BAUD_RATE = 2;
	private static final int CONTROLNET_MAC_ID = 1;

	private final LogixController controller;
	private final NodeImpl node;
	private final CipSystem cs;

	private Chassis(LogixController controller) {
		this.controller = controller;
		node = controller.getNode();
		cs = node.getParentCipSystem();
	}

	static void install(LogixController controller) throws IOException {
		new Chassis(controller).fill();
	}

	private void fill() throws IOException {
		LinkTcpIpInterface ethernet = new LinkTcpIpInterface(node, "plant.local", "controller");
		node.registerClassImpl(LinkTcpIpInterface.CLASS_ID, ethernet.getClassImpl());
		node.registerClassImpl(LinkIcp.CLASS_ID, new LinkIcp(cs, 0).getClassImpl());
		controller.addModule(1, module(1, 14, "Stand-in DeviceNet Bridge")
			.with(LinkDeviceNet.CLASS_ID, new LinkDeviceNet(cs, DEVICENET_MAC_ID, DEVICENET_BAUD_RATE)));
		IdentityAttributes controlNet = identity(2, 79, "Stand-in ControlNet Bridge");
		controller.addModule(2, new ChassisModule(this, node, controlNet, NETWORK_PORT)
			.with(LinkVirtualBackplane.CLASS_ID, new LinkVirtualBackplane(cs, SIZE, 2, controlNet,
				controller.getProject().getUid()))
			.with(LinkControlNet.CLASS_ID, new LinkControlNet(cs, CONTROLNET_MAC_ID)));
		controller.addModule(3, module(3, 58, "Stand-in EtherNet/IP Bridge")
			.with(LinkTcpIpInterface.CLASS_ID, ethernet));
		controller.addModule(4, module(4, 18, "Stand-in DH+ Bridge"));
		new LinkListIdentity(node).start();
	}

	/** A bridge with its ICP object. */
	private ChassisModule module(int slot, int productCode, String name) throws IOException {
		return new ChassisModule(this, node, identity(slot, productCode, name), NETWORK_PORT)
			.with(LinkIcp.CLASS_ID, new LinkIcp(cs, slot));
	}

	private IdentityAttributes identity(int slot, int productCode, String name) throws IOException {
		return new IdentityAttributesImpl(BRIDGE_VENDOR, BRIDGE_TYPE, (short) productCode, BRIDGE_MAJOR_REVISION,
			BRIDGE_MINOR_REVISION, SERIAL_NUMBER + slot, BRIDGE_STATUS, name);
	}

	/** The controller's router: it routes along the backplane for every module. */
	MsgRouterInstanceImpl getBackplane() {
		return (MsgRouterInstanceImpl) controller.getModules().get(new Integer(0));
	}
}
