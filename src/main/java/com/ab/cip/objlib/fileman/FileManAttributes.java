/*
 * Names the four file manager attribute IDs, 1 to 4, and declares one getter for each value.
 * LIST_ALL gives the IDs in the same order that FileManAttributesAll decodes the combined reply.
 */
package com.ab.cip.objlib.fileman;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

public interface FileManAttributes extends Attributes
{
    short ATTR_DEVICE_TYPE = 1;
    short ATTR_NUMBER_OF_FILES = 2;
    short ATTR_USED_SIZE = 3;
    short ATTR_TOTAL_SIZE = 4;
    short[] LIST_ALL = new short[]
    {
        ATTR_DEVICE_TYPE,
        ATTR_NUMBER_OF_FILES,
        ATTR_USED_SIZE,
        ATTR_TOTAL_SIZE,
    };

    int getDeviceType() throws IOException;

    int getNumberOfFiles() throws IOException;

    long getUsedSize() throws IOException;

    long getTotalSize() throws IOException;

}
