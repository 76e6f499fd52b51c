/*
 * Declares the client operations on the file manager instance: raw and parsed attribute reads,
 * save and restore, and handle-based file create or open, read, write, seek and close. It also
 * covers delete, directory creation, rename or move, and a find-first, find-next, find-close
 * search sequence. Helpers that build File objects and streams complete the set.
 */
package com.ab.cip.objlib.fileman;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileManInstanceProxy extends FileManInstance, ObjectProxy
{

    /**
     * FileManAttributesAll decodes this buffer as two ints followed by two longs.
     */
    ByteBuffer getRawAttributesAll() throws IOException;

    FileManAttributes getAttributesAll() throws IOException;

    int save(short fileType, long checksum, String targetDir) throws IOException;

    void restore() throws IOException;

    ByteBuffer getFileInfo() throws IOException;

    /**
     * bytesToRead is a short, so one call can ask for at most 32767 bytes, and larger reads take
     * several calls.
     */
    ByteBuffer readFile(int fileHandle, short bytesToRead) throws IOException;

    /**
     * bytesToWrite is also a short, which caps a single write the same way.
     */
    short writeFile(int fileHandle, short bytesToWrite, byte[] data) throws IOException;

    ByteBuffer getGeneralFileInfo(String fileName) throws IOException;

    int createOpenFile(String path, int access, int shareMode, int security, int createOpenParam, int fileAttributes, int compression) throws IOException;

    long setFilePointer(int fileHandle, long bytesToMove, int moveType) throws IOException;

    void closeFile(int fileHandle) throws IOException;

    void deleteFile(String filePath) throws IOException;

    void createDir(String directoryPath, int securityAttributes) throws IOException;

    void moveRenameFile(String oldPath, String newPath) throws IOException;

    ByteBuffer findFirst(String searchPattern) throws IOException;

    ByteBuffer findNext(int searchHandle) throws IOException;

    void findClose(int serachHandle) throws IOException;

    File newFile(String path);

    File newFile(String parentPath, String relativePath);

    InputStream newFileInputStream(String relativePath) throws IOException;

    InputStream newFileInputStream(File file) throws IOException;

    OutputStream newFileOutputStream(String path, boolean append) throws IOException;

    OutputStream newFileOutputStream(String path) throws IOException;

    OutputStream newFileOutputStream(File targetFile) throws IOException;

    OutputStream newFileOutputStream(File file, boolean append) throws IOException;
}
