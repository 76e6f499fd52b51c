/*
 * Exposes instance 1 of the file-manager CIP object as file operations. Each method packs its
 * arguments into a newly allocated buffer, rewinds it, sends it with the inherited service call,
 * and returns a handle, position, count or slice of the reply. Strings travel in the putString2
 * form and are read back with getString2. The factories return CFFile and stream objects that keep
 * this proxy and call back into it. Handles from createOpenFile and findFirst stay open until
 * closeFile or findClose.
 */
package com.ab.cip.objlib.fileman;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <code>DefaultFileManInstanceProxy</code>
 *
 */
public class DefaultFileManInstanceProxy extends DefaultCipObjectProxy implements FileManInstanceProxy
{
	/**
	 * Access rights use the top two bits: RW_ACCESS is RO_ACCESS | WO_ACCESS, and QUERY_ACCESS
	 * asks for neither.
	 */
	public static final int RO_ACCESS      = 0x80000000;
	public static final int WO_ACCESS      = 0x40000000;
	public static final int RW_ACCESS      = 0xC0000000;
	public static final int QUERY_ACCESS   = 0x00000000;

	public static final int NO_SHARE    = 0x00;
	public static final int READ_SHARE  = 0x01;
	public static final int WRITE_SHARE = 0x02;
	
	public static final int NO_SECURITY = 0x00;
	
	/**
	 * Create and open dispositions sent as createOpenParam; CFOutputStream picks OPEN_EXISTING for
	 * append and CREATE_NEW otherwise.
	 */
	public static final int CREATE_NEW        = 0x01;
	public static final int CREATE_ALWAYS     = 0x02;
	public static final int OPEN_EXISTING     = 0x03;
	public static final int OPEN_ALWAYS       = 0x04;
	public static final int TRUNCATE_EXISTING = 0x05;

	/**
	 * Single-bit attribute flags, so CFFile tests one with (flags & FLAG) == FLAG on the first int
	 * of the general file info.
	 */
	public static final int FLAGS_READ_ONLY  = 0x01;
	public static final int FLAGS_HIDDEN     = 0x02;
	public static final int FLAGS_SYSTEM     = 0x04;
	public static final int FLAGS_DIRECTORY  = 0x10;
	public static final int FLAGS_ARCHIVE    = 0x20;
	public static final int FLAGS_NORMAL     = 0x80;

	public static final int NO_COMPRESSION = 0x00;
	public static final int COMPRESSED     = 0x01;

	/**
	 * Origin for setFilePointer; a move of 0 from FROM_CURRENT_POS only reports the current
	 * position, which CFInputStream relies on.
	 */
	public static final int FROM_BEGIN       = 0x00;
	public static final int FROM_CURRENT_POS = 0x01;
	public static final int FROM_END         = 0x02;

	public DefaultFileManInstanceProxy(NodeProxy node)
	{
		// class segment followed by instance segment
		super(node.getCipObject(EPath.EMPTY.appendLogical(EPath.CLASS_ID, FileManClass.ID).appendLogical(EPath.INSTANCE_ID, 1)));
	}

	public File newFile(String name)
	{
		// A bare name is placed under the parent path \ .
		return new CFFile("\\", name, this);
	}

	public File newFile(String path, String name)
	{
		return new CFFile(path, name, this);
	}
	
	public InputStream newFileInputStream(String name) throws IOException
	{
		return new CFInputStream(name, this);
	}
	
	public InputStream newFileInputStream(File file) throws IOException
	{
		return newFileInputStream(file.getPath());
	}
	
	public OutputStream newFileOutputStream(String name, boolean append) throws IOException
	{
		return new CFOutputStream(name, append, this);
	}
	
	public OutputStream newFileOutputStream(String name) throws IOException
	{
		return newFileOutputStream(name, false);
	}
	
	public OutputStream newFileOutputStream(File file) throws IOException
	{
		return newFileOutputStream(file.getPath(), false);
	}
	
	public OutputStream newFileOutputStream(File file, boolean append) throws IOException
	{
		return new CFOutputStream(file.getPath(), append, this);
	}
	
	public FileManAttributes getAttributesAll() throws IOException
	{
		return new FileManAttributesAll(this);
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#save(short, long, java.lang.String)
	 */
	public int save(short restoreOption, long timeStamp, String fileName)
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#restore()
	 */
	public void restore()
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#getFileInfo()
	 */
	public ByteBuffer getFileInfo()
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#readFile(int, short)
	 */
	public ByteBuffer readFile(int fileHandle, short bytesToRead) throws IOException
	{
		// The request is 6 bytes, the 4-byte handle then the 2-byte count. The reply slice starts
		// with a short count of bytes returned, followed by the data, as CFInputStream reads it.
		ByteBuffer buff = ByteBuffer.allocate(6).putInt(fileHandle).putShort(bytesToRead).rewind();
	
		return service(SRV_READ_FILE, buff).slice();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#writeFile(int, short, byte[])
	 */
	public short writeFile(int fileHandle, short bytesToWrite, byte[] data) throws IOException
	{
		// bytesToWrite is sent as given, not taken from data.length; CFOutputStream passes the two
		// equal. The first short of the reply is returned.
		ByteBuffer buff = ByteBuffer.allocate(6+data.length).putInt(fileHandle).putShort(bytesToWrite).put(data).rewind();
		
		return service(SRV_WRITE_FILE, buff).getShort();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#getGeneralFileInfo(java.lang.String)
	 */
	public ByteBuffer getGeneralFileInfo(String fileName) throws IOException
	{
		// Reply slice layout as CFFile and CFInputStream read it: int attribute flags, then longs
		// for create, last access and last write times, then the size.
		return service(SRV_GET_GENERAL_FILE_INFO, putString2(fileName)).slice();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#createOpenFile(java.lang.String, int, int, int, int, int, int)
	 */
	public int createOpenFile(String fileName, int access, int shareMode, int security, int createOpenParam, int fileAttributes, int compression) throws IOException
	{
		// Size is 2+2n for the string plus six 4-byte ints; for a 5-char name that is 2+10+24 = 36
		// bytes. The returned int is the handle used by readFile, writeFile, setFilePointer and
		// closeFile.
		ByteBuffer buff = ByteBuffer.allocate(26+(fileName.length()*2)).put(putString2(fileName)).putInt(access).putInt(shareMode).putInt(security).putInt(createOpenParam).putInt(fileAttributes).putInt(compression).rewind();

		return service(SRV_CREATE_OPEN_FILE, buff).getInt();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#setFilePointer(int, long, int)
	 */
	public long setFilePointer(int fileHandle, long bytesToMove, int moveType) throws IOException
	{
		// 16 bytes: 4-byte handle, 8-byte signed move, 4-byte origin; the reply's first long is
		// the new position.
		return service(SRV_SET_FILE_POINTER, ByteBuffer.allocate(16).putInt(fileHandle).putLong(bytesToMove).putInt(moveType).rewind()).getLong();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#closeFile(int)
	 */
	public void closeFile(int fileHandle) throws IOException
	{
		service(SRV_CLOSE_FILE, ByteBuffer.allocate(4).putInt(fileHandle).rewind());
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#deleteFile(java.lang.String)
	 */
	public void deleteFile(String pathName) throws IOException
	{
		service(SRV_DELETE_FILE, putString2(pathName));
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#createDir(java.lang.String, int)
	 */
	public void createDir(String pathName, int securityAttributes) throws IOException
	{
		// 2+2n for the path plus a 4-byte security int; a 3-char path needs 12 bytes.
		ByteBuffer buff = ByteBuffer.allocate((pathName.length()*2)+6);
		buff.put(putString2(pathName)).putInt(securityAttributes).rewind();
		service(SRV_CREATE_DIRECTORY, buff);
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#moveRenameFile(java.lang.String, java.lang.String)
	 */
	public void moveRenameFile(String source, String destination) throws IOException
	{
		// Two length-prefixed strings of 2+2n bytes each; a 1-char source and 2-char destination
		// need 4+6 = 10 bytes.
		ByteBuffer buff = ByteBuffer.allocate((source.length()*2) + (destination.length()*2) + 4);
		buff.put(putString2(source)).put(putString2(destination)).rewind();
		service(SRV_RENAME_MOVE_FILE, buff);
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#findFirst(java.lang.String)
	 */
	public ByteBuffer findFirst(String pattern) throws IOException
	{
		// The reply's first int is the search handle, followed by the first entry; that handle
		// must later go to findClose, as CFFile.list does.
		return service(SRV_FIND_FIRST_FILE, putString2(pattern)).slice();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#findNext(int)
	 */
	public ByteBuffer findNext(int searchHandle) throws IOException
	{
		// searchHandle is the handle taken from the first int of the findFirst reply.
		return service(SRV_FIND_NEXT_FILE, ByteBuffer.allocate(4).putInt(searchHandle).rewind()).slice();
	}

	/*
	 * @see com.ab.cip.objlib.fileman.FileManInstanceProxy#findClose(int)
	 */
	public void findClose(int searchHandle) throws IOException
	{
		service(SRV_FIND_CLOSE, ByteBuffer.allocate(4).putInt(searchHandle).rewind());
	}

	static ByteBuffer putString2(String str)
	{
		// Layout: a short holding the char count, not the byte count, then each char as 2 bytes;
		// "AB" takes 2+4 = 6 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(2+(str.length()*2)).putShort((short)str.length());

		char[] nam = str.toCharArray();

		for(int i = 0; i < str.length(); i++)
			buffer.putChar(nam[i]);

		// Rewound so that a later put copies all 2+2n bytes from the start.
		return buffer.rewind().asReadOnlyBuffer();
	}

	static String getString2(ByteBuffer buff)
	{
		// The count is a char count; after count chars are consumed, the buffer sits just past the
		// string.
		short length   = buff.getShort();
		StringBuffer strBuff = new StringBuffer(length);

		for(short i = 0; i < length; i++)
			strBuff.append(buff.getChar());

		return strBuff.toString();
	}
}
