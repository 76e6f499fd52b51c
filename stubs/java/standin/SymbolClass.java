/*
 * A stand-in for a Logix controller's symbol class (0x6B), for tests and tries: one instance per
 * tag of a scope (controller scope, or a program's when the path starts with "Program:<name>"),
 * and in controller scope one system symbol per program. Attributes: 1 name (UINT length, chars),
 * 2 type (UINT), 3 target address and 5 address (UDINT), 6 software control (UDINT), 7 element
 * size (UINT), 8 dimensions (3 x UDINT).
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.io.ByteBuffer;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

class SymbolClass extends LogixClass {

	/** type of a program's symbol: a system symbol, which tag lists skip */
	static final int PROGRAM = ControllerProject.SYSTEM | 0x68;

	private final ControllerProject.Scope scope;

	SymbolClass(CipSystem parent, ControllerProject project, ControllerProject.Scope scope) {
		super(parent, project);
		this.scope = scope;
	}

	SortedMap instances() {
		TreeMap instances = new TreeMap(scope.byId);
		if (scope == project.getController()) {
			int id = scope.byId.size();
			for (Iterator i = project.getPrograms().keySet().iterator(); i.hasNext();)
				instances.put(new Integer(++id), "Program:" + i.next());
		}
		return instances;
	}

	short[] allAttributes() {
		return new short[] { 2, 3, 1, 5, 6, 7, 8 };
	}

	ByteBuffer attribute(Object instance, short attributeId) {
		ControllerProject.Tag tag = instance instanceof ControllerProject.Tag ? (ControllerProject.Tag) instance : null;
		String name = tag != null ? tag.name : (String) instance;
		int[] dims = tag != null ? tag.dims : new int[0];
		switch (attributeId) {
		case 1:
			return ByteBuffer.allocate(2 + name.length()).putShort((short) name.length()).put(name.getBytes()).flip();
		case 2:
			return uint(tag != null ? tag.typeWord() : PROGRAM);
		case 3:
		case 5:
			return udint(tag != null ? tag.address : 0);
		case 6:
			return udint(0);
		case 7:
			return uint(tag != null ? tag.type.size : 0);
		case 8:
			ByteBuffer b = ByteBuffer.allocate(12);
			for (int i = 0; i < 3; i++)
				b.putInt(i < dims.length ? dims[i] : 0);
			return b.flip();
		}
		return null;
	}
}
