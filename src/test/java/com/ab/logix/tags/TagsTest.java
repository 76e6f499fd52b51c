/*
 * Integration tests of the tag layer against the controller at url from ControllerFixture. They
 * cover the controller and program tag trees with their type names and values, the Logix class
 * attributes each class proxy answers, and data table instances as the same tags reached by id or
 * symbol. They also cover reading and writing each type, bit isolation in BOOL arrays, bounds on
 * array members, and which class Tags.create picks for a descriptor. Several tests confirm writes
 * by reading the project through the fixture's controller field.
 */
package com.ab.logix.tags;

import static org.junit.Assert.*;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ControllerFixture;
import com.ab.cip.Systems;
import com.ab.cip.objlib.LogixClassAttributes;
import com.ab.cip.objlib.datatable.DataTableAttributes;
import com.ab.cip.objlib.datatable.DataTableInstanceProxy;
import com.ab.cip.objlib.datatable.DefaultDataTableClassProxy;
import com.ab.cip.objlib.datatable.DefaultDataTableInstanceProxy;
import com.ab.cip.objlib.datatable.LogixDataTypes;
import com.ab.cip.objlib.fileman.DefaultFileManClassProxy;
import com.ab.cip.objlib.notify.DefaultNotifyClassProxy;
import com.ab.cip.objlib.spi.DefaultLogixClassProxy;
import com.ab.cip.objlib.symbol.DefaultSymbolClassProxy;
import com.ab.cip.objlib.task.DefaultTaskClassProxy;
import com.ab.cip.objlib.vb.DefaultVirtualBackplaneClassProxy;
import com.ab.io.ByteBuffer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

/**
 * Jobs 11 and 12 through the stand-in controller, and the tag rules they rest on; job 8's Logix
 * class attributes of its class objects.
 */
public class TagsTest extends ControllerFixture {

	@Test
	public void controllerAndProgramTagTrees() throws Exception {
		NodeProxy logix = Systems.system().getRemoteNode(url);
		Tag gdt = Tags.getLogixControllerTags(logix);
		// names gathers member names into a set, so the order of members is not checked.
		assertEquals(set("Flag Small Medium Counter Level Message Values Grid Cube Bits Motor1 Motors"), names(gdt));
		String[][] types = { { "Flag", "BOOL" }, { "Small", "SINT" }, { "Medium", "INT" }, { "Counter", "DINT" },
			{ "Level", "REAL" }, { "Message", "STRING" }, { "Values", "DINT[10]" }, { "Grid", "INT[3,4]" },
			{ "Cube", "REAL[2,3,4]" }, { "Bits", "BOOL[64]" }, { "Motor1", "MOTOR" }, { "Motors", "MOTOR[3]" } };
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i][0], types[i][1], gdt.getMember(types[i][0]).getType());
		Tag motor = gdt.getMember("Motors").getMemberAt(2);
		assertTrue(motor.isStructure());
		// Each MOTOR structure is 108 bytes; Motor1's raw buffer below has the same size.
		assertEquals(108, motor.getSize());
		assertEquals(set("Running Fault Speed Count Setpoints Label"), names(motor));
		assertEquals("INT[3]", motor.getMember("Setpoints").getType());
		assertEquals("STRING", motor.getMember("Label").getType());
		assertEquals(3, motor.getMember("Count").readInt());
		// Element 3 of Values holds 30; the raw read below finds it at byte 12, four bytes per
		// DINT.
		assertEquals(30, gdt.getMember("Values").getMemberAt(3).readInt());
		Tag program = Tags.getLogixProgramTags(logix, "MainProgram");
		assertEquals(set("Step Done Temps"), names(program));
		assertEquals(2, program.getMember("Step").readInt());
		assertEquals(21.5f, program.getMember("Temps").getMemberAt(1).readFloat(), 0);
	}

	@Test
	public void classObjectsAnswerTheLogixClassAttributes() throws Exception {
		CipSystem cs = Systems.system();
		NodeProxy logix = cs.getRemoteNode(url);
		DefaultLogixClassProxy[] classes = { new DefaultSymbolClassProxy(logix), new DefaultTaskClassProxy(logix),
			new DefaultFileManClassProxy(logix), new DefaultNotifyClassProxy(logix), new DefaultDataTableClassProxy(logix),
			new DefaultVirtualBackplaneClassProxy(cs.getRemoteNode(url + "/p=1:2")) };
		// highest instance id and number of instances: twelve controller-scope tags and a program,
		// two tasks, one file manager, no notify instance yet, twelve tags, one virtual backplane
		int[] expected = { 13, 2, 1, 0, 12, 1 };
		for (int i = 0; i < classes.length; i++) {
			// Each proxy gets the same attribute list. The maximum instance and the instance count
			// both equal the expected number, and raw attribute 3 returns it again as an int.
			LogixClassAttributes a = classes[i].getLogixClassAttributeList(LogixClassAttributes.LIST_1238);
			assertEquals(1, a.getRevision());
			assertEquals(expected[i], a.getMaxInstance());
			assertEquals(expected[i], a.getNumberOfInstances());
			assertEquals(controller.getProject().getUid(), a.getUid());
			assertEquals(expected[i], classes[i].getRawAttributeSingle((short) 3).getInt());
		}
	}

	@Test
	public void dataTableInstancesAreTheControllersTags() throws Exception {
		NodeProxy logix = Systems.system().getRemoteNode(url);
		DataTableAttributes grid = new DefaultDataTableInstanceProxy(logix, EPath.EMPTY.appendExtSymbol("Grid"))
			.getAttributesAll();
		// Grid's type is the INT code combined with 0x4000, and its unused third dimension reads
		// as 0.
		assertEquals(LogixDataTypes.INT | 0x4000, grid.getType());
		assertArrayEquals(new int[] { 3, 4, 0 }, grid.getArrayDimensions());
		DataTableAttributes bySymbol = new DefaultDataTableInstanceProxy(logix, EPath.EMPTY.appendExtSymbol("Counter"))
			.getAttributesAll();
		DefaultDataTableClassProxy cls = new DefaultDataTableClassProxy(logix);
		int[] ids = cls.getInstanceIdList();
		int n = 0;
		for (Iterator i = cls.getInstanceList(); i.hasNext(); i.next())
			n++;
		// The id list and the iterator over instances must agree in count.
		assertEquals(ids.length, n);
		DataTableInstanceProxy counter = null;
		// Counter is found among the instances by matching its address with the symbol lookup's.
		for (int i = 0; i < ids.length; i++)
			if (cls.getInstance(ids[i]).getAttributesAll().getAddress() == bySymbol.getAddress())
				counter = cls.getInstance(ids[i]);
		assertEquals(LogixDataTypes.DINT, counter.getAttributesAll().getType());
		ByteBuffer read = counter.read((short) 1);
		// read answers with the type code as a UINT, followed by the value.
		assertEquals(LogixDataTypes.DINT, read.getShort());
		assertEquals(42, read.getInt());
		// The type bytes are the DINT code then 0, the element count is 1, and four data bytes
		// follow.
		counter.write(ByteBuffer.wrap(new byte[] { (byte) LogixDataTypes.DINT, 0 }), (short) 1,
			ByteBuffer.allocate(4).putInt(7).flip());
		// After 7 is written, setting bit 0x100 and clearing bit 0 gives 0x106, which the project
		// must hold.
		counter.readModifyWrite(0x100, ~1);
		assertEquals(new Integer(0x106), controller.getProject().get("Counter"));
	}

	@Test
	public void eachTypeIsReadWrittenAndReadBack() throws Exception {
		Tag gdt = Tags.getLogixControllerTags(Systems.system().getRemoteNode(url));
		Tag flag = gdt.getMember("Flag");
		// Flag starts true, so the toggle writes false, and the project confirms it.
		flag.writeBoolean(!flag.readBoolean());
		assertEquals(Boolean.FALSE, controller.getProject().get("Flag"));
		assertFalse(flag.readBoolean());
		Tag small = gdt.getMember("Small");
		small.writeByte((byte) (small.readByte() + 1));
		// Small was -5, so adding one gives -4; the lines below step Medium from 1234, Counter
		// from 42 and Level from 3.5 the same way.
		assertEquals(-4, small.readByte());
		Tag medium = gdt.getMember("Medium");
		medium.writeShort((short) (medium.readShort() + 1));
		assertEquals(1235, medium.readShort());
		Tag counter = gdt.getMember("Counter");
		counter.writeInt(counter.readInt() + 1);
		assertEquals(43, counter.readInt());
		Tag level = gdt.getMember("Level");
		level.writeFloat(level.readFloat() * 2);
		assertEquals(7f, level.readFloat(), 0);
		Tag message = gdt.getMember("Message");
		message.writeString(message.readString() + " again");
		assertEquals("hello again", message.readString());
		// Bit 45 starts set, so the toggle clears it.
		Tag bit = gdt.getMember("Bits").getMemberAt(45);
		bit.writeBoolean(!bit.readBoolean());
		assertFalse(bit.readBoolean());
		Tag speed = gdt.getMember("Motor1").getMember("Speed");
		speed.writeFloat(speed.readFloat() + 1);
		assertEquals(1451.5f, speed.readFloat(), 0);
		Tag fault = gdt.getMember("Motor1").getMember("Fault");
		fault.writeBoolean(!fault.readBoolean());
		assertTrue(fault.readBoolean());
		assertTrue(gdt.getMember("Motor1").getMember("Running").readBoolean());
		Tag label = gdt.getMember("Motors").getMemberAt(1).getMember("Label");
		label.writeString("fan");
		assertEquals("fan", label.readString());
		// getMemberAt(1, 2) is row 1, column 2 of the 3 by 4 grid; it held 12.
		Tag cell = gdt.getMember("Grid").getMemberAt(1, 2);
		cell.writeShort((short) (cell.readShort() + 1));
		assertEquals(13, cell.readShort());
		Tag values = gdt.getMember("Values");
		ByteBuffer all = values.readBuffer();
		assertEquals(40, all.remaining());
		// An absolute index counts from the buffer's position, so element 3 is read at 12 bytes
		// past it.
		assertEquals(30, all.getInt(all.position() + 12));
		// Absolute puts leave the position at 0, so all 40 bytes remain. Writing them sets 33 at
		// element 3 and 99 at element 9, and zeros elsewhere.
		values.writeBuffer(ByteBuffer.allocate(40).putInt(12, 33).putInt(36, 99));
		assertEquals(33, values.getMemberAt(3).readInt());
		assertEquals(99, values.getMemberAt(9).readInt());
		Tag motor = gdt.getMember("Motor1");
		ByteBuffer raw = motor.readBuffer();
		assertEquals(108, raw.remaining());
		// The copy leaves the position at 108. putInt at byte 8 changes Count, and rewind makes
		// all 108 bytes remaining again for writeBuffer.
		raw = ByteBuffer.allocate(108).put(raw).putInt(8, 70).rewind();
		motor.writeBuffer(raw);
		assertEquals(70, motor.getMember("Count").readInt());
		// Speed keeps the value written earlier, so the rest of the copied bytes went back
		// unchanged.
		assertEquals(1451.5f, motor.getMember("Speed").readFloat(), 0);
	}

	@Test
	public void boolArrayBitsChangeAlone() throws Exception {
		Tag bits = Tags.getLogixControllerTags(Systems.system().getRemoteNode(url)).getMember("Bits");
		// Bits is read as two 32-bit words. Bit 0 is bit 0 of the first word, and bit 33 is bit 1
		// of the second.
		bits.getMemberAt(33).writeBoolean(true);
		bits.getMemberAt(45).writeBoolean(false);
		bits.getMemberAt(0).writeBoolean(true);
		ByteBuffer words = bits.readBuffer();
		assertEquals(8, words.remaining());
		assertEquals(1, words.getInt());
		assertEquals(1 << 1, words.getInt());
		assertTrue(bits.getMemberAt(33).readBoolean());
		// The neighbouring bit 32 stays clear.
		assertFalse(bits.getMemberAt(32).readBoolean());
		bits.getMemberAt(0).writeBoolean(false);
		// Clearing bit 0 leaves the first word 0, without touching bit 33.
		assertEquals(0, bits.readBuffer().getInt());
	}

	@Test
	public void arrayMembersStayInBounds() throws Exception {
		Tag gdt = Tags.getLogixControllerTags(Systems.system().getRemoteNode(url));
		Tag values = gdt.getMember("Values");
		Tag grid = gdt.getMember("Grid");
		Tag cube = gdt.getMember("Cube");
		Tag bits = gdt.getMember("Bits");
		assertEquals(10, count(values.members()));
		assertEquals(12, count(grid.members()));
		assertEquals(24, count(cube.members()));
		assertEquals(64, count(bits.members()));
		// Members run row-major: index 6 of Grid is [1,2], since 1 * 4 + 2 = 6.
		assertEquals("Grid[1,2]", nth(grid.members(), 6).getName());
		// Index 23 is the last of Cube's 24 elements, [1,2,3].
		assertEquals(1.25f, nth(cube.members(), 23).readFloat(), 0);
		// Each index is one past its bound in exactly one dimension: Values has 10, Grid 3 by 4,
		// Cube 2 by 3 by 4, and Bits 64.
		int[][] outside = { { 10 }, { 3, 0 }, { 0, 4 }, { 2, 0, 0 }, { 0, 3, 0 }, { 0, 0, 4 }, { 64 } };
		Tag[] arrays = { values, grid, grid, cube, cube, cube, bits };
		for (int i = 0; i < outside.length; i++) {
			int[] at = outside[i];
			try {
				if (at.length == 1)
					arrays[i].getMemberAt(at[0]);
				else if (at.length == 2)
					arrays[i].getMemberAt(at[0], at[1]);
				else
					arrays[i].getMemberAt(at[0], at[1], at[2]);
				fail(arrays[i].getName() + " " + i);
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	@Test
	public void createDispatchesOnDimensionsThenElementType() {
		// A type named BOOL that reports member descriptors must give a StructureTag, so that
		// check comes before the type.
		DataType structure = new SimpleDataType("BOOL", 1) {
			public boolean hasMemberDescriptors() {
				return true;
			}
		};
		Object[][] cases = {
			{ structure, new int[0], StructureTag.class },
			{ DataType.BOOL, new int[0], BoolTag.class },
			{ DataType.SINT, new int[0], SintTag.class },
			{ DataType.INT, new int[0], IntTag.class },
			{ DataType.DINT, new int[0], DintTag.class },
			{ DataType.REAL, new int[0], RealTag.class },
			{ DataType.STRING, new int[0], StringTag.class },
			{ DataType.UNKNOWN, new int[0], UnknownTag.class },
			{ DataType.BOOL, new int[] { 32 }, ArrayTag1DimBool.class },
			{ DataType.BOOL, new int[] { 2, 2 }, ArrayTag2Dim.class },
			{ DataType.DINT, new int[] { 2 }, ArrayTag1Dim.class },
			{ structure, new int[] { 2, 2, 2 }, ArrayTag3Dim.class },
		};
		for (int i = 0; i < cases.length; i++) {
			// Tags.create gets a null driver; only the class it chooses is checked.
			TagDescriptor d = TagDescriptor.create("t", (DataType) cases[i][0], (int[]) cases[i][1], EPath.EMPTY, 0, 0);
			assertEquals("case " + i, cases[i][2], Tags.create(d, null).getClass());
		}
	}

	private static Set set(String names) {
		Set s = new HashSet();
		Collections.addAll(s, names.split(" "));
		return s;
	}

	private static Set names(Tag tag) {
		Set s = new HashSet();
		for (Iterator i = tag.members(); i.hasNext();)
			s.add(((Tag) i.next()).getName());
		return s;
	}

	private static int count(Iterator i) {
		int n = 0;
		for (; i.hasNext(); i.next())
			n++;
		return n;
	}

	/**
	 * Skips n members and returns the next one, so n is zero-based.
	 */
	private static Tag nth(Iterator i, int n) {
		while (n-- > 0)
			i.next();
		return (Tag) i.next();
	}
}
