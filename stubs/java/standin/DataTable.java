/*
 * A stand-in for a Logix controller's data table services on symbolic paths, for tests and
 * tries: Read 0x4C (UINT count; reply: type header, then the data), Write 0x4D (the type header
 * as read, UINT count, data) and Read-Modify-Write 0x4E (UINT mask size, OR mask, AND mask) on a
 * tag, a member or an element ("Program:<name>" first for a program's tag), and the symbol class
 * of a program (Program:<name> 20 6B ...). The type header is the atomic type code and 0, or
 * A0 02 and the template's handle for a structure. A BOOL array is addressed by its DWORDs.
 * Get_Attributes_All 0x01 on a tag's path answers as the tag's Data Table instance does.
 * Errors: no such tag 5, index or count out of range 0xFF/0x2105, type mismatch 0xFF/0x2107.
 */
package standin;

import com.ab.cip.EPath;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DataTable {

	static final short XST_OUT_OF_RANGE = 0x2105, XST_TYPE_MISMATCH = 0x2107;

	private final ControllerProject project;

	DataTable(ControllerProject project) {
		this.project = project;
	}

	ServiceResponse handle(ServerServiceRequest request, EPath ioi) throws SegmentException {
		ControllerProject.Scope scope = project.getController();
		String first = ioi.getExtSymbol();
		if (first.startsWith("Program:")) {
			scope = project.getProgram(first.substring(8));
			if (scope == null)
				return request.createErrorResponse((byte) 5);
			ioi = ioi.trailSegments();
			if (ioi.isLogical() && ioi.getLogicalType() == EPath.CLASS_ID && ioi.getLogicalValue() == 0x6B)
				return new SymbolClass(null, project, scope).handleServiceRequest(request, ioi.trailSegments());
		}
		List path = new ArrayList();
		for (; !ioi.isEmpty(); ioi = ioi.trailSegments()) {
			if (ioi.isExtSymbolic())
				path.add(ioi.getExtSymbol());
			else if (ioi.isLogical() && ioi.getLogicalType() == EPath.MEMBER_ID)
				path.add(new Integer(ioi.getLogicalValue()));
			else
				return request.createErrorResponse((byte) 4);
		}
		return serve(request, scope, path);
	}

	/** A service on a path from a scope: the tag's name, then indices and member names. */
	ServiceResponse serve(ServerServiceRequest request, ControllerProject.Scope scope, List path) {
		ControllerProject.Location at;
		try {
			at = project.locate(scope, path, false);
		} catch (ControllerProject.PathException e) {
			return e.outOfRange ? request.createErrorResponse((byte) 0xFF, XST_OUT_OF_RANGE)
				: request.createErrorResponse((byte) 5);
		}
		ByteBuffer data = request.getServiceRequest().getData();
		try {
			switch (request.getServiceRequest().getServiceCode()) {
			case 0x4C:
				return read(request, at, data.getShort() & 0xFFFF);
			case 0x4D:
				return write(request, at, data);
			case 0x4E:
				return modify(request, at, data);
			case 0x01: // of a tag: its Data Table instance's
				if (path.size() == 1)
					return new DataTableClass(null, project, scope).handleServiceRequest(request,
						EPath.EMPTY.appendLogical(EPath.INSTANCE_ID, at.tag.id));
			}
			return request.createErrorResponse((byte) 8);
		} catch (BufferUnderflowException e) {
			return request.createErrorResponse((byte) 0x13);
		}
	}

	private ServiceResponse read(ServerServiceRequest request, ControllerProject.Location at, int count) {
		if (count > at.count)
			return request.createErrorResponse((byte) 0xFF, XST_OUT_OF_RANGE);
		byte[] header = header(at);
		byte[] values = project.load(at, count);
		return request.createOkResponse(ByteBuffer.allocate(header.length + values.length)
			.put(header).put(values).flip());
	}

	private ServiceResponse write(ServerServiceRequest request, ControllerProject.Location at, ByteBuffer data) {
		byte[] header = header(at);
		byte[] given = new byte[2 + (data.get(data.position() + 1) & 0xFF)];
		data.get(given);
		if (!Arrays.equals(given, header))
			return request.createErrorResponse((byte) 0xFF, XST_TYPE_MISMATCH);
		int count = data.getShort() & 0xFFFF;
		if (count > at.count)
			return request.createErrorResponse((byte) 0xFF, XST_OUT_OF_RANGE);
		int size = at.bit >= 0 ? 1 : count * at.type.size;
		if (data.remaining() < size)
			return request.createErrorResponse((byte) 0x13);
		byte[] values = new byte[size];
		data.get(values);
		project.store(at, values, 0, count);
		return request.createOkResponse(null);
	}

	/** The masks are size bytes each; they apply to that many bytes at the location. */
	private ServiceResponse modify(ServerServiceRequest request, ControllerProject.Location at, ByteBuffer data) {
		int size = data.getShort();
		if (at.bit >= 0 || size < 1 || size > at.type.size)
			return request.createErrorResponse((byte) 0xFF, XST_TYPE_MISMATCH);
		long or = 0, and = 0;
		for (int i = 0; i < size; i++)
			or |= (data.get() & 0xFFL) << (8 * i);
		for (int i = 0; i < size; i++)
			and |= (data.get() & 0xFFL) << (8 * i);
		project.modify(at, size, or, and);
		return request.createOkResponse(null);
	}

	/** Atomic: the type code and 0; BOOL bit of a byte: BOOL; structure: A0 02 and the handle. */
	private static byte[] header(ControllerProject.Location at) {
		if (at.bit >= 0)
			return new byte[] { (byte) ControllerProject.BOOL, 0 };
		if (!at.type.isStructure())
			return new byte[] { (byte) at.type.code, 0 };
		return new byte[] { (byte) 0xA0, 2, (byte) at.type.handle, (byte) (at.type.handle >> 8) };
	}
}
