/*
 * Decodes one symbol instance's attribute data into immutable fields, either from a ByteBuffer or
 * from an instance's raw full-attribute data. The field order follows the attribute list that
 * DefaultSymbolClassProxy requests. Formal type and safety flag are not decoded, so their getters
 * always throw.
 */
package com.ab.cip.objlib.symbol;

import com.ab.cip.InvalidDataException;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class SymbolAttributesAll implements SymbolAttributes {
	private final String name;
	private final short type;
	private final int targetAddress;
	private final int address;
	private final int softwareControl;
	private final short elementSize;
	/**
	 * Always three slots. The field initializer runs before the constructor body, so the slots
	 * exist by the time they are filled.
	 */
	private final int[] arrayDimensions = new int[3];

	
	public SymbolAttributesAll(SymbolInstanceProxy instance) throws IOException{
		this(instance.getRawAttributesAll());
	}
	public SymbolAttributesAll(ByteBuffer buffer) throws IOException {
		try {
			// Reads in wire order: type (16 bit), target address (32 bit), a 16-bit name length
			// followed by that many name bytes, address, software control, element size (16 bit),
			// then three 32-bit dimensions.
			this.type = buffer.getShort();
			this.targetAddress = buffer.getInt();
			short len = buffer.getShort();
			byte[] sb = new byte[len];
			buffer.get(sb);
			// Decoded with the platform default charset. A length of 0 gives an empty name.
			this.name = new String(sb);
			this.address = buffer.getInt();
			this.softwareControl = buffer.getInt();
			this.elementSize = buffer.getShort();
			this.arrayDimensions[0] = buffer.getInt();
			this.arrayDimensions[1] = buffer.getInt();
			this.arrayDimensions[2] = buffer.getInt();
		} catch (BufferUnderflowException bue) {
			// A read that runs past the end of the buffer is reported as InvalidDataException
			// carrying the buffer, so callers see malformed data rather than a buffer error.
			throw new InvalidDataException(buffer);
		}
	}
	public short[] getSupportedIds() { return SymbolAttributes.LIST_ALL; }

	public String getName() { return this.name; }
	public short getType() { return this.type; }
	public int getTargetAddress() { return this.targetAddress; }
	public String getFormalType() throws UnsupportedAttributeException { throw new UnsupportedAttributeException(SymbolAttributes.ATTR_FORMAL_TYPE); }
	public int getAddress() { return this.address; }
	public int getSoftwareControl() { return this.softwareControl; }
	public short getElementSize() { return this.elementSize; }
	/**
	 * Returns the field's own array, so a caller's changes show in later calls.
	 */
	public int[] getArrayDimensions() { return this.arrayDimensions; }
	public boolean getSafetyFlag() throws UnsupportedAttributeException { throw new UnsupportedAttributeException(SymbolAttributes.ATTR_SAFETY_FLAG); }
}
