/*
 * Takes a snapshot of the file manager attributes. The constructor fetches the raw attribute block
 * once from the instance proxy and decodes device type, file count, used size and total size in
 * that fixed order. After that the getters only return the stored values, so they never contact
 * the device and cannot throw.
 */
package com.ab.cip.objlib.fileman;

import com.ab.cip.InvalidDataException;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

class FileManAttributesAll implements FileManAttributes
{
    private final int deviceType, numberOfFiles;
    private final long usedSize, totalSize;

    public FileManAttributesAll(FileManInstanceProxy instance) throws IOException
    {
        // One request for the whole block. The reads below must follow the reply layout, and
        // reordering them would swap values silently.
        final ByteBuffer buffer = instance.getRawAttributesAll();
        try {
            deviceType = buffer.getInt();
            numberOfFiles = buffer.getInt();
            usedSize = buffer.getLong();
            totalSize = buffer.getLong();
        } catch(BufferUnderflowException e) {
            // A reply that ends partway through the four reads surfaces as InvalidDataException
            // rather than as partly filled fields. Trailing bytes after the last value are
            // ignored.
            throw new InvalidDataException(buffer);
        }
    }

    @Override
    public short[] getSupportedIds()
    {
        return LIST_ALL;
    }

    @Override
    public int getDeviceType()
    {
        return deviceType;
    }

    @Override
    public int getNumberOfFiles()
    {
        return numberOfFiles;
    }

    @Override
    public long getUsedSize()
    {
        return usedSize;
    }

    @Override
    public long getTotalSize()
    {
        return totalSize;
    }

}
