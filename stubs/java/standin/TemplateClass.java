/*
 * A stand-in for a Logix controller's template class (0x6C), for tests and tries: one instance
 * per data type of the project's, its id the type's template id. Attributes: 1 handle (UINT),
 * 2 member count (UINT), 3 structure size (UINT), 4 object size (UDINT, 32-bit words: the
 * definition and a 16-byte header), 5 structure size (UDINT), 6 family code (UINT); Read 0x4C
 * (UDINT offset, UINT count) gives the definition: per member UINT info (a BOOL's bit, an array's
 * length), UINT type, UDINT offset; then the template's name and each member's name, each ended
 * by a NUL; padded to whole words.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.io.ByteBuffer;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

class TemplateClass extends LogixClass {

	TemplateClass(CipSystem parent, ControllerProject project) {
		super(parent, project);
	}

	SortedMap instances() {
		return new TreeMap(project.getTemplates());
	}

	short[] allAttributes() {
		return new short[] { 1, 2, 3, 4, 5, 6 };
	}

	ByteBuffer attribute(Object instance, short attributeId) {
		ControllerProject.Type type = (ControllerProject.Type) instance;
		switch (attributeId) {
		case 1: return uint(type.handle);
		case 2: return uint(type.members.size());
		case 3: return uint(type.size);
		case 4: return udint(definition(type).length / 4 + 4);
		case 5: return udint(type.size);
		case 6: return uint(0);
		}
		return null;
	}

	ServiceResponse handleInstance(ServerServiceRequest request, Object instance) {
		if (request.getServiceRequest().getServiceCode() != 0x4C)
			return super.handleInstance(request, instance);
		ByteBuffer data = request.getServiceRequest().getData();
		int offset = data.getInt();
		int count = data.getShort() & 0xFFFF;
		byte[] definition = definition((ControllerProject.Type) instance);
		if (offset < 0 || offset > definition.length)
			return request.createErrorResponse((byte) 0x13);
		count = Math.min(count, definition.length - offset);
		if (count <= MAX_DATA)
			return request.createOkResponse(ByteBuffer.wrap(definition, offset, count));
		return request.createErrorResponse((byte) 6, ByteBuffer.wrap(definition, offset, MAX_DATA));
	}

	static byte[] definition(ControllerProject.Type type) {
		StringBuffer names = new StringBuffer(type.name).append('\0');
		ByteBuffer members = ByteBuffer.allocate(8 * type.members.size());
		for (Iterator i = type.members.iterator(); i.hasNext();) {
			ControllerProject.Member m = (ControllerProject.Member) i.next();
			members.putShort((short) (m.type.code == ControllerProject.BOOL ? m.bit : m.length))
				.putShort((short) m.type.typeWord()).putInt(m.offset);
			names.append(m.name).append('\0');
		}
		int size = members.capacity() + names.length();
		byte[] definition = new byte[(size + 3) / 4 * 4];
		System.arraycopy(members.array(), 0, definition, 0, members.capacity());
		System.arraycopy(names.toString().getBytes(), 0, definition, members.capacity(), names.length());
		return definition;
	}
}
