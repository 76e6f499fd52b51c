package com.ab.cip.objlib.fileman;

import com.ab.cip.ServiceException;
import com.ab.io.ByteBuffer;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

/**
 * <code>CFFile</code>
 *
 */
class CFFile extends File
{
	private static final long serialVersionUID = -947958495371486138L;

	/**
	 * Both separators are accepted as the root, and isDirectory reports them without sending a
	 * request.
	 */
	private static String[] roots = new String[] { "\\", "/" };

	private DefaultFileManInstanceProxy fm;
	
	CFFile(String path, String name, DefaultFileManInstanceProxy fm)
	{
		super(path, name);
		this.fm = fm;
	}
	
	/*
	 * @see java.io.File#exists()
	 */
	@Override
	public boolean exists()
	{
		try
		{
			// Any IOException, including a communication failure, is reported as "does not exist".
			fm.getGeneralFileInfo(getPath());
		}
		catch(IOException e)
		{
			return false;
		}
		
		return true;
	}

	/*
	 * @see java.io.File#canWrite()
	 */
	@Override
	public boolean canWrite()
	{
		try
		{
			// get the general file statistics
			ByteBuffer response = fm.getGeneralFileInfo(getPath());
			
			int flags = response.getInt();
			
			// A failed query also reports not writable.
			if((flags & DefaultFileManInstanceProxy.FLAGS_READ_ONLY) == DefaultFileManInstanceProxy.FLAGS_READ_ONLY)
				return false;
		}
		catch(IOException e)
		{
			return false;
		}
		
		return true;
	}

	/*
	 * @see java.io.File#canRead()
	 */
	@Override
	public boolean canRead()
	{
		// files are always assumed to be readable
		return true;
	}

	/*
	 * @see java.io.File#isFile()
	 */
	@Override
	public boolean isFile()
	{
		// A path that cannot be queried is not a directory, so it is reported as a file.
		if(isDirectory())
			return false;
		else
			return true;
	}

	/*
	 * @see java.io.File#isDirectory()
	 */
	@Override
	public boolean isDirectory()
	{
		if(isRoot(getPath()))
			return true;
		
		try
		{
			// get the general file statistics
			ByteBuffer response = fm.getGeneralFileInfo(getPath());
			
			int flags = response.getInt();
			
			// Query errors fall through to false.
			if((flags & DefaultFileManInstanceProxy.FLAGS_DIRECTORY) == DefaultFileManInstanceProxy.FLAGS_DIRECTORY)
				return true;
		}
		catch(IOException e) {}
		
		return false;
	}
	
	private boolean isRoot(String name)
	{
		for(int i = 0; i < roots.length; i++)
		{
			if(name.equals(roots[i]))
				return true;
		}

		return false;
	}

	/*
	 * @see java.io.File#isHidden()
	 */
	@Override
	public boolean isHidden()
	{
		try
		{
			// get the general file statistics
			ByteBuffer response = fm.getGeneralFileInfo(getPath());
			
			int flags = response.getInt();
			
			if((flags & DefaultFileManInstanceProxy.FLAGS_HIDDEN) == DefaultFileManInstanceProxy.FLAGS_HIDDEN)
				return true;
		}
		catch(IOException e) {}
		
		return false;
	}
	
	/*
	 * @see java.io.File#isAbsolute()
	 */
	@Override
	public boolean isAbsolute()
	{
		// Device paths are treated as already absolute, so the three path accessors return
		// getPath() unchanged.
		return true;
	}
	
	/*
	 * @see java.io.File#getAbsolutePath()
	 */
	@Override
	public String getAbsolutePath()
	{
		return getPath();
	}

	/*
	 * @see java.io.File#getCanonicalPath()
	 */
	@Override
	public String getCanonicalPath()
	{
		return getPath();
	}
	
	/*
	 * @see java.io.File#lastModified()
	 */
	@Override
	public long lastModified()
	{
		try
		{
			ByteBuffer response = fm.getGeneralFileInfo(getPath());
			
			response.getInt();   // first field is file attributes
			response.getLong();  // second field is create time
			response.getLong();  // third field is last access time
			
			// The value is returned exactly as the device reports it, with no conversion. Returns
			// 0 on any error.
			return response.getLong();
		}
		catch(IOException e)
		{
			return 0;
		}
	}

	/*
	 * @see java.io.File#length()
	 */
	@Override
	public long length()
	{
		try
		{
			ByteBuffer response = fm.getGeneralFileInfo(getPath());
		
			response.getInt();   // first field is file attributes
			response.getLong();  // second field is create time
			response.getLong();  // third field is last access time
			response.getLong();  // forth field is last write time
			
			// The size sits at byte offset 28 (4 + 3 × 8). Returns 0 on any error, so an empty
			// file and a failed query look alike.
			return response.getLong();
		}
		catch(IOException e)
		{
			return 0;
		}
	}

	/*
	 * @see java.io.File#mkdir()
	 */
	@Override
	public boolean mkdir()
	{
		try
		{
			// Creates only this one directory, with security attributes 0.
			fm.createDir(getPath(), 0);
		}
		catch(IOException e)
		{
			return false;
		}
		
		return true;
	}

	/*
	 * @see java.io.File#renameTo(java.io.File)
	 */
	@Override
	public boolean renameTo(File dest)
	{
		try
		{
			fm.moveRenameFile(getPath(), dest.getPath());
		}
		catch(IOException e)
		{
			return false;
		}
		
		return true;
	}

	/*
	 * @see java.io.File#list()
	 */
	@Override
	public String[] list()
	{
		if(!isDirectory())
			return null;
		
		try
		{
			// The first response already holds the first entry, and its leading int is the search
			// handle for findNext and findClose.
			ByteBuffer response = fm.findFirst(getPath() + "\\*");
			
			Vector vec = new Vector();
			int searchHandle;

			searchHandle = response.getInt();

			byte status = 0;
			
			do
			{
				// These are the fixed fields before each entry's name: an int, five longs and an
				// int, 48 bytes in all.
				response.getInt();
				response.getLong();
				response.getLong();
				response.getLong();
				response.getLong();
				response.getLong();
				response.getInt();
	
				vec.addElement(DefaultFileManInstanceProxy.getString2(response));
	
				try
				{
					// fetch the next entry; a service error ends the search
					response = fm.findNext(searchHandle);
				}
				catch(ServiceException e)
				{
					// Any service error ends the loop. The status decides below whether that
					// counts as a normal end.
					status = e.getResponse().getStatus();
				}
				catch(IOException e)
				{
					// No reply status (a communication error): status 1 ends the loop, so the
					// search handle is still closed and null is returned.
					status = 1;
				}
			}
			while(status == 0);
			
			// The search handle is closed before the status is checked, so it is released on both
			// outcomes.
			fm.findClose(searchHandle);			
			
			// Only status 0x0C or -1 counts as the end of the listing. Any other status discards
			// the names gathered and yields null.
			if((status != (byte)0x0C) && (status != -1))
				return null;

			String[] files = new String[vec.size()];
			vec.copyInto(files);		
			
			return files;
		}
		catch(IOException e)
		{
			return null;
		}
	}

	/*
	 * @see java.io.File#listFiles()
	 */
	@Override
	public File[] listFiles()
	{
		String[] fileNames = list();
		
		if(fileNames == null)
			return null;
		
		int n = fileNames.length;
		File[] files = new File[n];
		
		for(int i = 0; i < n; i++)
			files[i] = fm.newFile(getPath(), fileNames[i]);

		return files;
	}

	/*
	 * @see java.io.File#delete()
	 */
	@Override
	public boolean delete()
	{
		try
		{
			fm.deleteFile(getPath());
		}
		catch(IOException e)
		{
			return false;
		}
		
		return true;
	}
		
	/*
	 * @see java.io.File#createNewFile()
	 */
	@Override
	public boolean createNewFile() throws IOException
	{
		int handle;
		
		try
		{
			// CREATE_NEW makes the device refuse a file that already exists. The handle is closed
			// at once because only the file's creation matters.
			handle = fm.createOpenFile(getPath(), DefaultFileManInstanceProxy.RW_ACCESS, DefaultFileManInstanceProxy.NO_SHARE, DefaultFileManInstanceProxy.NO_SECURITY, DefaultFileManInstanceProxy.CREATE_NEW, DefaultFileManInstanceProxy.FLAGS_NORMAL, DefaultFileManInstanceProxy.NO_COMPRESSION);
			
			fm.closeFile(handle);
		}
		catch(ServiceException e)
		{
			// if the file already exists, we just return false
			
			if(e.getResponse().getStatus() == 0x0D)
				return false;
			
			// Rethrown as a plain IOException, which keeps only the message.
			throw new IOException(e.getMessage());
		}
		
		return true;
	}

	/*
	 * @see java.io.File#listRoots()
	 */
	public static File[] listRoots()
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#list(java.io.FilenameFilter)
	 */
	public String[] list(FilenameFilter filter)
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#listFiles(java.io.FilenameFilter)
	 */
	public File[] listFiles(FilenameFilter filter)
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#listFiles(java.io.FileFilter)
	 */
	public File[] listFiles(FileFilter filter)
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#deleteOnExit()
	 */
	public void deleteOnExit()
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#createTempFile(java.lang.String, java.lang.String)
	 */
	public static File createTempFile(String prefix, String suffix) throws IOException
	{
		// Delegates to the three-argument form, so it throws UnsupportedOperationException too.
		return createTempFile(prefix, suffix, null);
	}

	/*
	 * @see java.io.File#createTempFile(java.lang.String, java.lang.String, java.io.File)
	 */
	public static File createTempFile(String prefix, String suffix, File directory) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#mkdirs()
	 */
	public boolean mkdirs()
	{
		throw new UnsupportedOperationException();
	}
	
	/*
	 * @see java.io.File#getAbsoluteFile()
	 */
	public File getAbsoluteFile()
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#getCanonicalFile()
	 */
	public File getCanonicalFile()
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#setLastModified(long)
	 */
	public boolean setLastModified(long time)
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * @see java.io.File#setReadOnly()
	 */
	public boolean setReadOnly()
	{
		throw new UnsupportedOperationException();
	}
}
