/*
 * A stand-in for a Logix controller's project, for tests and tries: its data types (templates),
 * its controller-scope tags and one program with tags of its own, each tag's value kept as the
 * bytes the controller would hold (little-endian, structures laid out by their templates).
 * The project is the table below; the services (DataTable, SymbolClass, TemplateClass) read and
 * write it, so a write changes what the next read returns.
 *
 * Tag paths, as get/set take them: "Counter", "Motor1.Speed", "Values[3]", "Grid[1,2]",
 * "Bits[45]" (a bit of a BOOL array), "Program:MainProgram.Step".
 */
package standin;

import com.ab.io.ByteBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.zip.CRC32;

public class ControllerProject {

	/** Atomic type codes, as the symbol and template objects give them. */
	static final int BOOL = 0xC1, SINT = 0xC2, INT = 0xC3, DINT = 0xC4, REAL = 0xCA, DWORD = 0xD3;
	/** Symbol type bits: structure (template id in the low 12 bits), system symbol. */
	static final int STRUCTURE = 0x8000, SYSTEM = 0x1000;

	/**
	 * The templates: id, name, size in bytes, then the members as "name TYPE[length] @offset",
	 * a BOOL member as "name BOOL @offset.bit".
	 */
	private static final String[] TEMPLATES = {
		"0xFCE STRING 88: LEN DINT @0, DATA SINT[82] @4",
		"0x100 MOTOR 108: Running BOOL @0.0, Fault BOOL @0.1, Speed REAL @4, Count DINT @8,"
			+ " Setpoints INT[3] @12, Label STRING @20",
	};

	/** The tags: [Program:<name>] name TYPE[dims]. */
	private static final String[] TAGS = {
		"Flag BOOL",
		"Small SINT",
		"Medium INT",
		"Counter DINT",
		"Level REAL",
		"Message STRING",
		"Values DINT[10]",
		"Grid INT[3,4]",
		"Cube REAL[2,3,4]",
		"Bits BOOL[64]",
		"Motor1 MOTOR",
		"Motors MOTOR[3]",
		"Program:MainProgram Step DINT",
		"Program:MainProgram Done BOOL",
		"Program:MainProgram Temps REAL[4]",
	};

	/** The values the tags start with (the others start at zero). */
	private static final String[] VALUES = {
		"Flag = true",
		"Small = -5",
		"Medium = 1234",
		"Counter = 42",
		"Level = 3.5",
		"Message = hello",
		"Values[3] = 30",
		"Values[9] = 90",
		"Grid[1,2] = 12",
		"Cube[1,2,3] = 1.25",
		"Bits[45] = true",
		"Motor1.Running = true",
		"Motor1.Speed = 1450.5",
		"Motor1.Count = 7",
		"Motor1.Setpoints[1] = 300",
		"Motor1.Label = pump",
		"Motors[2].Count = 3",
		"Program:MainProgram.Step = 2",
		"Program:MainProgram.Temps[1] = 21.5",
	};

	/** Types by name: the atomic ones and the templates. */
	private final Map types = new LinkedHashMap();
	/** Templates by id (Integer). */
	private final Map templates = new TreeMap();
	private final Scope controller = new Scope("");
	/** Programs by name. */
	private final Map programs = new TreeMap();
	/** Changes when the project's definition changes (symbol and template class attribute 8). */
	private final int uid;

	public ControllerProject() {
		atomic("BOOL", BOOL, 1);
		atomic("SINT", SINT, 1);
		atomic("INT", INT, 2);
		atomic("DINT", DINT, 4);
		atomic("REAL", REAL, 4);
		atomic("DWORD", DWORD, 4);
		CRC32 crc = new CRC32();
		for (int i = 0; i < TEMPLATES.length; i++) {
			template(TEMPLATES[i]);
			crc.update(TEMPLATES[i].getBytes());
		}
		for (int i = 0; i < TAGS.length; i++) {
			declare(TAGS[i]);
			crc.update(TAGS[i].getBytes());
		}
		uid = (int) crc.getValue();
		for (int i = 0; i < VALUES.length; i++) {
			int eq = VALUES[i].indexOf(" = ");
			set(VALUES[i].substring(0, eq), VALUES[i].substring(eq + 3));
		}
	}

	/** A data type: atomic (no members) or a template. */
	static class Type {
		final String name;
		/** atomic type code, or template id */
		final int code;
		final int size;
		/** template members in their order; null for an atomic type */
		final List members;
		int handle;

		Type(String name, int code, int size, List members) {
			this.name = name;
			this.code = code;
			this.size = size;
			this.members = members;
		}

		boolean isStructure() {
			return members != null;
		}

		/** The type word of a symbol or member: the code, with the structure bit for a template. */
		int typeWord() {
			return isStructure() ? STRUCTURE | code : code;
		}

		Member member(String name) {
			for (Iterator i = members.iterator(); i.hasNext();) {
				Member m = (Member) i.next();
				if (m.name.equals(name))
					return m;
			}
			return null;
		}
	}

	/** A template member: array length 0 for a scalar; bit is the bit of a BOOL member. */
	static class Member {
		final String name;
		final Type type;
		final int length;
		final int offset;
		final int bit;

		Member(String name, Type type, int length, int offset, int bit) {
			this.name = name;
			this.type = type;
			this.length = length;
			this.offset = offset;
			this.bit = bit;
		}
	}

	/** A tag: a BOOL array is held as DWORDs (dims in DWORDs), as the controller holds it. */
	public static class Tag {
		final int id;
		final String name;
		final Type type;
		final int[] dims;
		final byte[] data;
		/** byte address in the scope's data, for the symbol's address attribute */
		final int address;

		Tag(int id, String name, Type type, int[] dims, int address) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.dims = dims;
			this.address = address;
			data = new byte[type.size * count(dims)];
		}

		public String getName() {
			return name;
		}

		/** The symbol's type word: structure bit or atomic code, array dimension count in bits 13-14. */
		int typeWord() {
			return type.typeWord() | (dims.length << 13);
		}
	}

	/** Controller scope, or a program's scope: its tags by name and by id. */
	static class Scope {
		final String name;
		final Map byName = new LinkedHashMap();
		final Map byId = new TreeMap();
		int nextAddress;

		Scope(String name) {
			this.name = name;
		}

		Tag add(String name, Type type, int[] dims) {
			Tag tag = new Tag(byId.size() + 1, name, type, dims, nextAddress);
			nextAddress += tag.data.length;
			byName.put(name, tag);
			byId.put(new Integer(tag.id), tag);
			return tag;
		}
	}

	/**
	 * Where a path leads: the tag, the type and byte offset there, how many elements follow from
	 * there, and the bit of a BOOL that is a bit of a byte (-1 for none).
	 */
	static class Location {
		final Tag tag;
		final Type type;
		final int offset;
		final int count;
		final int bit;

		Location(Tag tag, Type type, int offset, int count, int bit) {
			this.tag = tag;
			this.type = type;
			this.offset = offset;
			this.count = count;
			this.bit = bit;
		}
	}

	/** A path that names no tag or member (status 5), or an index out of range (0xFF/0x2105). */
	static class PathException extends Exception {
		final boolean outOfRange;

		PathException(String path, boolean outOfRange) {
			super(path);
			this.outOfRange = outOfRange;
		}
	}

	Scope getController() {
		return controller;
	}

	/** The program's scope, or null. */
	Scope getProgram(String name) {
		return (Scope) programs.get(name);
	}

	Map getPrograms() {
		return programs;
	}

	Map getTemplates() {
		return templates;
	}

	public int getUid() {
		return uid;
	}

	/** The tag of that name (controller scope, or "Program:<name>.<tag>"), or null. */
	public synchronized Tag find(String name) {
		try {
			return locate(name).tag;
		} catch (PathException e) {
			return null;
		}
	}

	/**
	 * A value by path: Boolean, Byte, Short, Integer, Float or String for BOOL, SINT, INT, DINT,
	 * REAL and STRING; the bytes (a copy) for the others.
	 */
	public synchronized Object get(String path) {
		Location at = locateOrFail(path);
		Type type = at.type;
		ByteBuffer b = ByteBuffer.wrap(at.tag.data, at.offset, at.tag.data.length - at.offset).slice();
		if (at.bit >= 0)
			return Boolean.valueOf((b.get(at.bit / 8) >> (at.bit % 8) & 1) != 0);
		switch (type.code) {
		case BOOL: return Boolean.valueOf(b.get() != 0);
		case SINT: return new Byte(b.get());
		case INT: return new Short(b.getShort());
		case DINT: return new Integer(b.getInt());
		case REAL: return new Float(b.getFloat());
		}
		if (type.name.equals("STRING")) {
			byte[] chars = new byte[b.getInt()];
			b.get(chars);
			return new String(chars);
		}
		byte[] copy = new byte[type.size];
		b.get(copy);
		return copy;
	}

	/** Sets a value by path, from an object as get gives it or from its text. */
	public synchronized void set(String path, Object value) {
		Location at = locateOrFail(path);
		String text = value.toString();
		ByteBuffer b = ByteBuffer.allocate(at.type.size);
		if (at.bit >= 0 || at.type.code == BOOL)
			b.put((byte) (Boolean.valueOf(text).booleanValue() ? 1 : 0));
		else if (at.type.code == SINT)
			b.put(Byte.parseByte(text));
		else if (at.type.code == INT)
			b.putShort(Short.parseShort(text));
		else if (at.type.code == DINT)
			b.putInt(Integer.parseInt(text));
		else if (at.type.code == REAL)
			b.putFloat(Float.parseFloat(text));
		else if (at.type.name.equals("STRING"))
			b.putInt(text.length()).put(text.getBytes());
		else
			b.put((byte[]) value);
		store(at, b.array(), 0, 1);
	}

	/** Reads count elements from a location: a BOOL bit of a byte comes as 0 or 1. */
	synchronized byte[] load(Location at, int count) {
		if (at.bit >= 0)
			return new byte[] { (byte) (at.tag.data[at.offset + at.bit / 8] >> (at.bit % 8) & 1) };
		byte[] bytes = new byte[count * at.type.size];
		System.arraycopy(at.tag.data, at.offset, bytes, 0, bytes.length);
		return bytes;
	}

	/** Writes count elements to a location from bytes[from...]. */
	synchronized void store(Location at, byte[] bytes, int from, int count) {
		if (at.bit >= 0) {
			int mask = 1 << (at.bit % 8);
			int i = at.offset + at.bit / 8;
			at.tag.data[i] = (byte) (bytes[from] != 0 ? at.tag.data[i] | mask : at.tag.data[i] & ~mask);
		} else if (at.type.code == BOOL)
			at.tag.data[at.offset] = (byte) (bytes[from] != 0 ? 1 : 0);
		else
			System.arraycopy(bytes, from, at.tag.data, at.offset, count * at.type.size);
		changed(at.tag);
	}

	/** Read-Modify-Write: the size bytes at the location become (value | or) & and. */
	synchronized void modify(Location at, int size, long or, long and) {
		byte[] data = at.tag.data;
		for (int i = 0; i < size; i++) {
			int shift = 8 * i;
			data[at.offset + i] = (byte) ((data[at.offset + i] | (or >> shift)) & (and >> shift));
		}
		changed(at.tag);
	}

	/** The controller's alarms, told of every change (set by NotifyObject), or null. */
	Alarms alarms;

	/** Every change of a tag's value passes here. */
	void changed(Tag tag) {
		if (alarms != null) alarms.changed(tag);
	}

	/**
	 * Follows a path from a scope: the tag's name, then element indices (Integer) and member
	 * names (String). With bits, an index of a BOOL array is a bit number, as a user writes it;
	 * without, it is the DWORD's index, as the data table services take it.
	 */
	Location locate(Scope scope, List path, boolean bits) throws PathException {
		String text = path.toString();
		Tag tag = path.isEmpty() || !(path.get(0) instanceof String) ? null
			: (Tag) scope.byName.get(path.get(0));
		if (tag == null)
			throw new PathException(text, false);
		Type type = tag.type;
		int[] dims = tag.dims;
		int offset = 0;
		int count = count(dims);
		int bit = -1;
		int i = 1;
		while (i < path.size()) {
			if (path.get(i) instanceof Integer) {
				int linear = 0;
				for (int d = 0; d < dims.length; d++, i++) {
					if (i >= path.size() || !(path.get(i) instanceof Integer))
						throw new PathException(text, false);
					int index = ((Integer) path.get(i)).intValue();
					int dim = bits && type.code == DWORD ? dims[d] * 32 : dims[d];
					if (index < 0 || index >= dim)
						throw new PathException(text, true);
					linear = linear * dim + index;
				}
				if (dims.length == 0)
					throw new PathException(text, false);
				if (bits && type.code == DWORD) {
					offset += linear / 8;
					bit = linear % 8;
					type = (Type) types.get("BOOL");
					count = 1;
				} else {
					offset += linear * type.size;
					count -= linear;
				}
				dims = new int[0];
			} else {
				Member m = dims.length == 0 && type.isStructure() ? type.member((String) path.get(i)) : null;
				if (m == null)
					throw new PathException(text, false);
				offset += m.offset;
				type = m.type;
				dims = m.length > 0 ? new int[] { m.length } : new int[0];
				count = Math.max(m.length, 1);
				bit = type.code == BOOL ? m.bit : -1;
				i++;
			}
		}
		return new Location(tag, type, offset, count, bit);
	}

	/** A text path, as get/set take it. */
	Location locate(String path) throws PathException {
		Scope scope = controller;
		if (path.startsWith("Program:")) {
			int dot = path.indexOf('.');
			scope = getProgram(path.substring(8, dot < 0 ? path.length() : dot));
			if (scope == null || dot < 0)
				throw new PathException(path, false);
			path = path.substring(dot + 1);
		}
		List segments = new ArrayList();
		StringTokenizer t = new StringTokenizer(path, ".[,]", true);
		while (t.hasMoreTokens()) {
			String s = t.nextToken();
			if (s.equals("[") || s.equals(","))
				segments.add(Integer.valueOf(t.nextToken().trim()));
			else if (!s.equals(".") && !s.equals("]"))
				segments.add(s);
		}
		return locate(scope, segments, true);
	}

	private Location locateOrFail(String path) {
		try {
			return locate(path);
		} catch (PathException e) {
			throw new IllegalArgumentException("no tag " + path);
		}
	}

	private static int count(int[] dims) {
		int n = 1;
		for (int i = 0; i < dims.length; i++)
			n *= dims[i];
		return n;
	}

	private void atomic(String name, int code, int size) {
		types.put(name, new Type(name, code, size, null));
	}

	/** "0x100 MOTOR 108: Running BOOL @0.0, Speed REAL @4, ..." */
	private void template(String line) {
		int colon = line.indexOf(':');
		StringTokenizer head = new StringTokenizer(line.substring(0, colon));
		int id = Integer.decode(head.nextToken()).intValue();
		String name = head.nextToken();
		int size = Integer.parseInt(head.nextToken());
		List members = new ArrayList();
		StringTokenizer parts = new StringTokenizer(line.substring(colon + 1), ",");
		while (parts.hasMoreTokens()) {
			StringTokenizer m = new StringTokenizer(parts.nextToken(), " @");
			String memberName = m.nextToken();
			String typeName = m.nextToken();
			String where = m.nextToken();
			int length = 0;
			if (typeName.indexOf('[') > 0) {
				length = Integer.parseInt(typeName.substring(typeName.indexOf('[') + 1, typeName.indexOf(']')));
				typeName = typeName.substring(0, typeName.indexOf('['));
			}
			int dot = where.indexOf('.');
			members.add(new Member(memberName, (Type) types.get(typeName), length,
				Integer.parseInt(dot < 0 ? where : where.substring(0, dot)),
				dot < 0 ? 0 : Integer.parseInt(where.substring(dot + 1))));
		}
		Type type = new Type(name, id, size, members);
		CRC32 crc = new CRC32();
		crc.update(line.getBytes());
		type.handle = (int) crc.getValue() & 0xFFFF;
		types.put(name, type);
		templates.put(new Integer(id), type);
	}

	/** "[Program:<name>] name TYPE[d1,d2,d3]" */
	private void declare(String line) {
		StringTokenizer t = new StringTokenizer(line);
		String first = t.nextToken();
		Scope scope = controller;
		if (first.startsWith("Program:")) {
			String program = first.substring(8);
			scope = getProgram(program);
			if (scope == null) {
				scope = new Scope(program);
				programs.put(program, scope);
			}
			first = t.nextToken();
		}
		String typeName = t.nextToken();
		int[] dims = new int[0];
		int bracket = typeName.indexOf('[');
		if (bracket > 0) {
			StringTokenizer d = new StringTokenizer(typeName.substring(bracket + 1, typeName.length() - 1), ",");
			dims = new int[d.countTokens()];
			for (int i = 0; i < dims.length; i++)
				dims[i] = Integer.parseInt(d.nextToken());
			typeName = typeName.substring(0, bracket);
		}
		Type type = (Type) types.get(typeName);
		if (typeName.equals("BOOL") && dims.length == 1) {
			// a BOOL array is held in DWORDs
			type = (Type) types.get("DWORD");
			dims = new int[] { (dims[0] + 31) / 32 };
		}
		scope.add(first, type, dims);
	}
}
