/*
 * Reads a data table instance's raw all-attributes reply once, at construction, into a fixed
 * snapshot in wire order: type (2 bytes), address (4), three dimensions (4 each), use (2). A reply
 * shorter than these 20 bytes raises InvalidDataException.
 */
package com.ab.cip.objlib.datatable;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class DataTableAttributesAll implements DataTableAttributes {
    private final short type;
    private final int address;
    private final int[] arrayDimensions = new int[3];
    private final short use;

    public DataTableAttributesAll(DataTableInstanceProxy instance) throws IOException {
        ByteBuffer buffer = instance.getRawAttributesAll();
        try {
            type = buffer.getShort();
            address = buffer.getInt();
            arrayDimensions[0] = buffer.getInt();
            arrayDimensions[1] = buffer.getInt();
            arrayDimensions[2] = buffer.getInt();
            use = buffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidDataException(buffer);
        }
    }

    /**
     * Lists all four identifiers because the whole set is decoded at once.
     */
    public short[] getSupportedIds() { return LIST_ALL; }

    public int[] getArrayDimensions() { return arrayDimensions; }

    public short getType() { return type; }

    public int getAddress() { return address; }

    public short getUse() { return use; }
}
