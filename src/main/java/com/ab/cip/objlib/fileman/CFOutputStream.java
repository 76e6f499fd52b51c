/*
 * Writes bytes to a device file through the file-manager proxy: the constructor opens a write-only
 * handle, each write sends WRITE_FILE requests of at most 32767 bytes, and close releases the
 * handle.
 */
package com.ab.cip.objlib.fileman;

import com.ab.cip.ServiceException;
import com.ab.io.ByteBuffer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <code>CFOutputStream</code>
 *
 */
class CFOutputStream extends OutputStream
{
	private DefaultFileManInstanceProxy fm;
	private int handle;
	
	CFOutputStream(String path, boolean appendMode, DefaultFileManInstanceProxy fm) throws IOException
	{
		this.fm = fm;
		int createOpenParam;

		// Append mode requires the file to exist and then seeks to its end; otherwise CREATE_NEW
		// is used, so a name that already exists fails with a service error.
		if(appendMode)
			createOpenParam = DefaultFileManInstanceProxy.OPEN_EXISTING;
		else
			createOpenParam = DefaultFileManInstanceProxy.CREATE_NEW;

		try
		{
			handle = fm.createOpenFile(path, DefaultFileManInstanceProxy.WO_ACCESS, DefaultFileManInstanceProxy.NO_SHARE, DefaultFileManInstanceProxy.NO_SECURITY, createOpenParam, DefaultFileManInstanceProxy.FLAGS_NORMAL, DefaultFileManInstanceProxy.NO_COMPRESSION);
			if(appendMode)
			  fm.setFilePointer(handle, 0, DefaultFileManInstanceProxy.FROM_END);
		}
		catch(ServiceException e)
		{
			// Status 0x0C becomes FileNotFoundException, as in CFInputStream; any other status is
			// rethrown unchanged.
			if(e.getResponse().getStatus() == 0x0C)
				throw new FileNotFoundException(path);
			
			throw e;
		}
	}

	CFOutputStream(String path, DefaultFileManInstanceProxy fm) throws IOException
	{
		this(path, false, fm);
	}
	
	
	/*
	 * @see java.io.OutputStream#write(int)
	 */
	@Override
	public void write(int i) throws IOException
	{
		byte[] b = new byte[1];
		// Only the low eight bits of i are sent, so 0x1FF writes 0xFF.
		b[0] = (byte)i;
		fm.writeFile(handle, (short)1, b);
	}

	/*
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		if(b == null)
			  throw new NullPointerException(); 
		else if((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0))
			throw new IndexOutOfBoundsException();
		else if(len == 0)
			return;
		else if(len > Short.MAX_VALUE)
		{
			// The count is sent as a short, so a longer range is written in pieces of 32767 bytes.
			write(b, off, Short.MAX_VALUE);
			// Example: len 70000 writes 32767 bytes, then recurses on 37233, which splits again
			// into 32767 and 4466.
			write(b, off + Short.MAX_VALUE, len - Short.MAX_VALUE);
			return;
		}
		
		ByteBuffer bb = ByteBuffer.allocate(len).put(b, off, len).rewind();
		
		// The count is sent as a short; len is within 32767 here.
		fm.writeFile(handle, (short)bb.remaining(), bb.array());
	}

	/*
	 * @see java.io.OutputStream#close()
	 */
	@Override
	public void close() throws IOException
	{
		fm.closeFile(handle);
	}
	
	/*
	 * @see java.io.OutputStream#flush()
	 */
	public void flush()
	{
		throw new UnsupportedOperationException();
	}
}
