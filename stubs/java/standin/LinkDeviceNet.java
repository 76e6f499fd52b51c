/*
 * A stand-in for the DeviceNet object (class 3) of a DeviceNet bridge module in a Logix
 * controller's chassis, for tests and tries. Attributes (USINTs unless told): 1 MAC ID, 2 baud
 * rate (0: 125k, 1: 250k, 2: 500k), 3 bus-off interrupt (BOOL), 4 bus-off counter,
 * 5 allocation information (allocation choice, master's MAC ID), 6 MAC ID switch changed
 * (BOOL), 7 baud rate switch changed (BOOL), 8 MAC ID switch value, 9 baud rate switch value.
 * The module is a scanner set by its switches and allocated to no master (255).
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.io.ByteBuffer;

class LinkDeviceNet extends LinkObject {

	static final int CLASS_ID = 3;

	private static final int NO_MASTER = 255;

	private final int macId;
	private final int baudRate;

	LinkDeviceNet(CipSystem parent, int macId, int baudRate) {
		super(parent, new short[] {1, 2, 3, 4, 5, 6, 7, 8, 9});
		this.macId = macId;
		this.baudRate = baudRate;
	}

	public ByteBuffer getRawAttributeSingle(short id) throws UnsupportedAttributeException {
		switch (id) {
		case 1:
		case 8:
			return usint(macId);
		case 2:
		case 9:
			return usint(baudRate);
		case 3:
		case 4:
		case 6:
		case 7:
			return usint(0);
		case 5:
			return ByteBuffer.allocate(2).put((byte) 0).put((byte) NO_MASTER).rewind();
		default:
			throw new UnsupportedAttributeException(id);
		}
	}
}
