package com.ab.logix.tags;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.internal.logix.tags.DtDataType;
import com.ab.internal.logix.tags.MsgDataDriver;

import java.io.IOException;

/**
 * Logix Tag utilities
 */
public class Tags
{
	/** Name prefix for a program */
	private static final String PROGRAM_PREFIX = "Program:";

	/** Name of the controller's data table */
	private static final String GDT_NAME = "GDT";

	/**
	 * Prevents instantiation
	 */
	private Tags() {
	}

	/**
	 * Create a tag fron a descriptor
	 * 
	 * @param parent Parent Composite tag
	 * @param descriptor Tag descriptor
	 * @param dataDriver Data Driver
	 * @return New Tag
	 */
	static Tag create(CompositeTag parent, TagDescriptor descriptor, DataDriver dataDriver) {
		// Dispatch is by dimension count first, then by element type. Member descriptors are
		// tested before BOOL, so any element type that has them becomes a StructureTag.
		int dims[] = descriptor.getDimensions();
		if (dims.length == 0) {
			DataType edt = descriptor.getElementDataType();
			if (edt.hasMemberDescriptors())
				return new StructureTag(parent, descriptor, dataDriver);
			else if (edt.equals(DataType.BOOL))
				return new BoolTag(parent, descriptor, dataDriver);
			else if (edt.equals(DataType.SINT))
				return new SintTag(parent, descriptor, dataDriver);
			else if (edt.equals(DataType.INT))
				return new IntTag(parent, descriptor, dataDriver);
			else if (edt.equals(DataType.DINT))
				return new DintTag(parent, descriptor, dataDriver);
			else if (edt.equals(DataType.REAL))
				return new RealTag(parent, descriptor, dataDriver);
			else if (edt.equals(DataType.STRING))
				return new StringTag(parent, descriptor, dataDriver);
			else
				return new UnknownTag(parent, descriptor, dataDriver);
		}
		else if (dims.length == 1) {
			// Only one-dimension BOOL arrays get their own bit-array class. Two- and
			// three-dimension arrays use one class for every element type.
			if (descriptor.getElementDataType().equals(DataType.BOOL))
				return new ArrayTag1DimBool(parent, descriptor, dataDriver);
			else
				return new ArrayTag1Dim(parent, descriptor, dataDriver);
		}
		else if (dims.length == 2)
			return new ArrayTag2Dim(parent, descriptor, dataDriver);
		else if (dims.length == 3)
			return new ArrayTag3Dim(parent, descriptor, dataDriver);
		else
			throw new IllegalArgumentException("dimensions out of bounds");
	}

	/**
	 * Create a tag fron a descriptor
	 * 
	 * @param descriptor Tag descriptor
	 * @param dataDriver Data Driver
	 * @return New Tag
	 */
	public static Tag create(TagDescriptor descriptor, DataDriver dataDriver) {
		// A top-level tag has no parent composite.
		return create(null, descriptor, dataDriver);
	}

	/**
	 * Reads all the tags of the main controller. Depending on implementation, this operation may take a long time for a complex controller project.
	 * 
	 * @param logix CIP Proxy to the logix
	 * @return top level tag (name is "GDT" i.e. global data table)
	 * @throws IOException if IO error
	 */
	public static Tag getLogixControllerTags(NodeProxy logix) throws IOException {
		// read static tag data types
		TagDescriptor dtd = TagDescriptor.create(GDT_NAME, new DtDataType(logix), EPath.EMPTY, 0, 0);
		// The top descriptor is a scalar named GDT with an empty IOI and zero offsets, and the
		// driver receives that same descriptor.
		return create(dtd, new MsgDataDriver(logix, EPath.EMPTY, dtd));
	}

	/**
	 * Reads all the tags under the specified program scope. Depending on implementation, this operation may take a long time for a complex controller
	 * project.
	 * 
	 * @param logix CIP Proxy to the logix
	 * @param programName name of the program
	 * @return top level tag (name is program name)
	 * @throws IOException if IO error
	 */
	public static Tag getLogixProgramTags(NodeProxy logix, String programName) throws IOException {
		// read static tag data types
		EPath epath = EPath.EMPTY.appendExtSymbol(new StringBuffer(PROGRAM_PREFIX).append(programName).toString());

		// The program symbol path ("Main" gives "Program:Main") goes to DtDataType and also
		// becomes the descriptor's relative IOI. The driver still starts from an empty path.
		TagDescriptor dtd = TagDescriptor.create(programName, new DtDataType(logix, epath), epath, 0, 0);
		return create(dtd, new MsgDataDriver(logix, EPath.EMPTY, dtd));
	}

}
