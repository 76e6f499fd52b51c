/*
 * A stand-in for the Virtual Backplane object (class 0x300) of a device in a Logix
 * controller's chassis whose backplane port is of that kind, for tests and tries: the chassis
 * as that device sees it. Attributes: 1 size (slots), 2 the device's slot (UINTs), 3 the
 * device's EDS key (vendor, product type, product code as UINTs, major and minor revision as
 * USINTs, from its identity), 4 status (UINT, 0: every slot answers as expected). The class
 * object answers the class attributes in the Logix form (LogixClass.classAttribute), with the
 * UID of the controller's project, whose I/O configuration the chassis is.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.ObjectImpl;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.Collections;

class LinkVirtualBackplane extends LinkObject {

	static final int CLASS_ID = 0x300;

	private final int size;
	private final int slot;
	private final IdentityAttributes identity;
	private final int uid;

	LinkVirtualBackplane(CipSystem parent, int size, int slot, IdentityAttributes identity, int uid) {
		super(parent, new short[] {1, 2, 3, 4});
		this.size = size;
		this.slot = slot;
		this.identity = identity;
		this.uid = uid;
	}

	ObjectImpl getClassImpl() {
		return new SingleInstanceClassImpl(getParentCipSystem(), this) {
			public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
				return LogixClass.classAttribute(attributeId, Collections.singleton(new Integer(1)), uid);
			}
		};
	}

	public ByteBuffer getRawAttributeSingle(short id) throws UnsupportedAttributeException {
		try {
			switch (id) {
			case 1:
				return uint(size);
			case 2:
				return uint(slot);
			case 3:
				return ByteBuffer.allocate(8).putShort(identity.getVendor()).putShort(identity.getProductType())
					.putShort(identity.getProductCode()).put(identity.getMajorRevision())
					.put(identity.getMinorRevision()).rewind();
			case 4:
				return uint(0);
			default:
				throw new UnsupportedAttributeException(id);
			}
		} catch (IOException e) {
			throw new UnsupportedAttributeException(id);
		}
	}
}
