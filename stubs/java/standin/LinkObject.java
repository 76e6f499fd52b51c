/*
 * A stand-in for a Logix controller's link objects (and those of the modules in its chassis),
 * for tests and tries: what they share. Each is one instance (1) of its class; the class object
 * (instance 0, reserved class attributes) is the project's SingleInstanceClassImpl, and the
 * instance answers Get_Attributes_All, Get_Attribute_Single and Get_Attribute_List through the
 * project's DefaultCipObjectImpl from the values its subclass computes from its own state.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.ObjectImpl;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;
import com.ab.io.ByteBuffer;

abstract class LinkObject extends DefaultCipObjectImpl {

	private final short[] ids;

	LinkObject(CipSystem parent, short[] ids) {
		super(parent);
		this.ids = ids;
	}

	protected short[] getAttributesAllSupportedIds() {
		return ids;
	}

	/** The class object to register under the object's class id. */
	ObjectImpl getClassImpl() {
		return new SingleInstanceClassImpl(getParentCipSystem(), this) {
		};
	}

	/** A CIP STRING: UINT length, then the characters. */
	static ByteBuffer string(String s, boolean padded) {
		byte[] b = s.getBytes();
		int pad = padded ? b.length % 2 : 0;
		return ByteBuffer.allocate(2 + b.length + pad).putShort((short) b.length).put(b).rewind();
	}

	static ByteBuffer usint(int v) {
		return ByteBuffer.allocate(1).put((byte) v).rewind();
	}

	static ByteBuffer uint(int v) {
		return ByteBuffer.allocate(2).putShort((short) v).rewind();
	}

	static ByteBuffer udint(int v) {
		return ByteBuffer.allocate(4).putInt(v).rewind();
	}
}
