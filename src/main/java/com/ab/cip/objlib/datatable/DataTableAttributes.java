package com.ab.cip.objlib.datatable;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

/**
 * Set of attributes of Data Table Instance packed in a class to perform
 * atomic read of these attributes
 */
public interface DataTableAttributes extends Attributes {
    /**
     * Identifier of the array dimensions attribute
     */
    short ATTR_ARRAY_DIMENSIONS = 1;
    /**
     * Identifier of the type attribute
     */
    short ATTR_TYPE = 2; // 0x02
    /**
     * Identifier of the address attribute
     */
    short ATTR_ADDRESS = 3; // 0x03
    /**
     * Identifier of the use attribute
     */
    short ATTR_USE = 6; // 0x06
    /**
     * list of all attributes
     */
    short[] LIST_ALL = {ATTR_ARRAY_DIMENSIONS, ATTR_TYPE, ATTR_ADDRESS, ATTR_USE};

    /**
     * Accessor to the array dimensions attribute
     *
     * @return three array dimensions
     */
    int[] getArrayDimensions() throws IOException;

    /**
     * Accessor to the type attribute
     *
     * @return type
     */
    short getType() throws IOException;

    /**
     * Accessor to the address attribute
     *
     * @return address
     */
    int getAddress() throws IOException;

    /**
     * Accessor to the use attribute
     *
     * @return use
     */
    short getUse() throws IOException;
}
