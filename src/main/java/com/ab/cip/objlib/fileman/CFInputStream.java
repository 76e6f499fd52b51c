package com.ab.cip.objlib.fileman;

import com.ab.cip.ServiceException;
import com.ab.io.ByteBuffer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>CFInputStream</code>
 *
 */
class CFInputStream extends InputStream
{
	private String name;
	private DefaultFileManInstanceProxy fm;
	private int handle;
	
	CFInputStream(String name, DefaultFileManInstanceProxy fm) throws IOException
	{
		this.name = name;
		this.fm   = fm;
			
		try
		{
			// Read-only and unshared. The file must already exist.
			handle = fm.createOpenFile(name, DefaultFileManInstanceProxy.RO_ACCESS, DefaultFileManInstanceProxy.NO_SHARE, DefaultFileManInstanceProxy.NO_SECURITY, DefaultFileManInstanceProxy.OPEN_EXISTING, DefaultFileManInstanceProxy.FLAGS_NORMAL, DefaultFileManInstanceProxy.NO_COMPRESSION);
		}
		catch(ServiceException e)
		{
			// Status 0x0C is mapped to FileNotFoundException. Any other service error is rethrown
			// as it is.
			if(e.getResponse().getStatus() == 0x0C)
				throw new FileNotFoundException(name);
			
			throw e;
		}
	}
	
	/*
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException
	{
		byte[] b = new byte[1];
		
		int num = read(b, 0, 1);
		
		if(num == 1)
			return b[0] & 0xFF;
		else
			return -1;
	}

	/*
	 * @see java.io.InputStream#read(byte[])
	 */
	@Override
	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}

	/*
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		if(b == null)
		  throw new NullPointerException(); 
		else if((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0))
			throw new IndexOutOfBoundsException();
		else if(len == 0)
			return 0;

		// Every read first makes two requests (file info and pointer) to detect end of file before
		// it reads anything.
		if(available() == 0)
			return -1;
				
		// The reply starts with a short giving the count of bytes actually returned, followed by
		// that many data bytes. The count asked for is a short, so at most 32767 are asked for.
		ByteBuffer buff = fm.readFile(handle, (short)Math.min(len, Short.MAX_VALUE));
		
		// This count may be smaller than len, and only that many bytes are copied, starting at
		// off.
		int read = buff.getShort();
		
		for(int i = off; i < (off + read); i++)
			b[i] = buff.get();
		
		return read;
	}

	/*
	 * @see java.io.InputStream#close()
	 */
	@Override
	public void close() throws IOException
	{
		// close the file handle
		fm.closeFile(handle);
	}

	/*
	 * @see java.io.InputStream#skip(long)
	 */
	@Override
	public long skip(long n) throws IOException
	{
		// move the file pointer relative to the current position; the device answers the new
		// position, so the count skipped is what it moved by
		long position = fm.setFilePointer(handle, 0, DefaultFileManInstanceProxy.FROM_CURRENT_POS);
		return fm.setFilePointer(handle, n, DefaultFileManInstanceProxy.FROM_CURRENT_POS) - position;
	}

	/*
	 * @see java.io.InputStream#available()
	 */
	@Override
	public int available() throws IOException
	{
		// get the info for the file
		ByteBuffer response = fm.getGeneralFileInfo(name);
		
		response.getInt();   // first field is file attributes
		response.getLong();  // second field is create time
		response.getLong();  // third field is last access time
		response.getLong();  // forth field is last write time

		// fifth field is the file size
		long size = response.getLong();

		// get the current file pointer
	    long position = fm.setFilePointer(handle, 0, DefaultFileManInstanceProxy.FROM_CURRENT_POS);
	    
	    // Moving by 0 from the current position reports the pointer without moving it. For
	    // example, size 1000 with the pointer at 400 gives 600.
	    return (int)(size - position);
	}
}
