/*
 * A stand-in for a Logix controller's File Manager object (class 0x31A, instance 1), for tests
 * and tries. It works on a real directory of this machine, named by system property
 * standin.fileRoot (default: a fresh temporary one), the controller's file system root.
 * Names come as UINT count + UTF-16LE chars; '\' and '/' both separate their parts, and no part
 * may lead out of the root. Open files and searches are held by handle until closed.
 * Statuses, as objlib/fileman expects them: 0x0C no such file (also the end of a search, and any
 * other failure of the file system), 0x0D the file already exists, 0x20 an unknown handle or a
 * bad parameter, 0x13 a request too short.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.fileman.DefaultFileManInstanceProxy;
import com.ab.cip.objlib.fileman.FileManAttributes;
import com.ab.cip.objlib.fileman.FileManClass;
import com.ab.cip.objlib.fileman.FileManInstance;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Pattern;

public class FileManObject extends SingleInstanceClassImpl {

	public static final int ID = FileManClass.ID;

	private final ControllerProject project;

	public FileManObject(CipSystem parent, ControllerProject project) throws IOException {
		super(parent, new FileMan(parent, System.getProperty("standin.fileRoot") != null
				? new File(System.getProperty("standin.fileRoot"))
				: Files.createTempDirectory("standin-files").toFile()));
		this.project = project;
	}

	/** The class attributes in the Logix form (LogixClass.classAttribute): instance 1 alone. */
	public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
		return LogixClass.classAttribute(attributeId, Collections.singleton(new Integer(1)), project.getUid());
	}

	static final byte NOT_FOUND = 0x0C;
	static final byte EXISTS = 0x0D;
	static final byte BAD_PARAMETER = 0x20;
	static final byte TOO_SHORT = 0x13;
	/** the most one read answers, well inside a 500-byte connection */
	static final int MAX_READ = 400;
	static final int DEVICE_TYPE = 1;

	/** a request refused with a status */
	static class Refused extends IOException {
		final byte status;

		Refused(byte status) {
			this.status = status;
		}
	}

	static class FileMan extends DefaultCipObjectImpl {
		final File root;
		/** handle (Integer) to an open RandomAccessFile */
		private final Map files = new HashMap();
		/** handle (Integer) to the LinkedList of Files a search has still to give */
		private final Map searches = new HashMap();
		private int nextHandle = 1;

		FileMan(CipSystem parent, File root) {
			super(parent);
			this.root = root;
		}

		public ServiceResponse handleServiceRequest(ServerServiceRequest request, EPath remainingIoi) {
			byte service = request.getServiceRequest().getServiceCode();
			if (service < FileManInstance.SRV_READ_FILE || service > FileManInstance.SRV_FIND_CLOSE || !remainingIoi.isEmpty())
				return super.handleServiceRequest(request, remainingIoi);
			try {
				synchronized (this) {
					return request.createOkResponse(serve(service, request.getServiceRequest().getData()).rewind());
				}
			} catch (Refused e) {
				return request.createErrorResponse(e.status);
			} catch (IOException e) {
				return request.createErrorResponse(NOT_FOUND);
			} catch (BufferUnderflowException e) {
				return request.createErrorResponse(TOO_SHORT);
			}
		}

		private ByteBuffer serve(byte service, ByteBuffer data) throws IOException {
			RandomAccessFile raf;
			File file;
			switch (service) {
			case FileManInstance.SRV_READ_FILE:
				raf = open(data.getInt());
				byte[] read = new byte[Math.min(data.getShort() & 0xFFFF, MAX_READ)];
				int count = Math.max(raf.read(read), 0);
				return ByteBuffer.allocate(2 + count).putShort((short) count).put(read, 0, count);
			case FileManInstance.SRV_WRITE_FILE:
				raf = open(data.getInt());
				byte[] write = new byte[data.getShort() & 0xFFFF];
				data.get(write);
				raf.write(write);
				return ByteBuffer.allocate(2).putShort((short) write.length);
			case FileManInstance.SRV_GET_GENERAL_FILE_INFO:
				return info(existing(name(data)), 0);
			case FileManInstance.SRV_CREATE_OPEN_FILE:
				file = name(data);
				int access = data.getInt();
				/* share mode, security */ data.getInt(); data.getInt();
				int how = data.getInt();
				if (file.isDirectory() || (!file.exists() && (how == DefaultFileManInstanceProxy.OPEN_EXISTING || how == DefaultFileManInstanceProxy.TRUNCATE_EXISTING)))
					throw new Refused(NOT_FOUND);
				if (file.exists() && how == DefaultFileManInstanceProxy.CREATE_NEW)
					throw new Refused(EXISTS);
				raf = new RandomAccessFile(file, (access & DefaultFileManInstanceProxy.WO_ACCESS) != 0 || !file.exists() ? "rw" : "r");
				if (how == DefaultFileManInstanceProxy.CREATE_ALWAYS || how == DefaultFileManInstanceProxy.TRUNCATE_EXISTING)
					raf.setLength(0);
				files.put(new Integer(nextHandle), raf);
				return ByteBuffer.allocate(4).putInt(nextHandle++);
			case FileManInstance.SRV_SET_FILE_POINTER:
				raf = open(data.getInt());
				long position = data.getLong();
				switch (data.getInt()) {
				case DefaultFileManInstanceProxy.FROM_BEGIN: break;
				case DefaultFileManInstanceProxy.FROM_CURRENT_POS: position += raf.getFilePointer(); break;
				case DefaultFileManInstanceProxy.FROM_END: position += raf.length(); break;
				default: throw new Refused(BAD_PARAMETER);
				}
				if (position < 0)
					throw new Refused(BAD_PARAMETER);
				raf.seek(position);
				return ByteBuffer.allocate(8).putLong(position);
			case FileManInstance.SRV_CLOSE_FILE:
				int handle = data.getInt();
				open(handle).close();
				files.remove(new Integer(handle));
				return ByteBuffer.allocate(0);
			case FileManInstance.SRV_DELETE_FILE:
				if (!existing(name(data)).delete())
					throw new Refused(NOT_FOUND);
				return ByteBuffer.allocate(0);
			case FileManInstance.SRV_CREATE_DIRECTORY:
				if (!absent(name(data)).mkdir())
					throw new Refused(NOT_FOUND);
				return ByteBuffer.allocate(0);
			case FileManInstance.SRV_RENAME_MOVE_FILE:
				file = existing(name(data));
				if (!file.renameTo(absent(name(data))))
					throw new Refused(NOT_FOUND);
				return ByteBuffer.allocate(0);
			case FileManInstance.SRV_FIND_FIRST_FILE:
				// the last part of the name is the pattern: * any characters, ? any one
				String[] parts = parts(string(data));
				File dir = resolve(parts, parts.length - 1);
				String glob = parts.length == 0 || parts[parts.length - 1].equals("*.*") ? "*" : parts[parts.length - 1];
				StringBuffer regex = new StringBuffer();
				for (int i = 0; i < glob.length(); i++)
					regex.append(glob.charAt(i) == '*' ? ".*" : glob.charAt(i) == '?' ? "." : Pattern.quote(glob.substring(i, i + 1)));
				File[] all = dir.listFiles();
				LinkedList found = new LinkedList();
				if (all != null) {
					Arrays.sort(all);
					for (int i = 0; i < all.length; i++)
						if (Pattern.matches(regex.toString(), all[i].getName()))
							found.add(all[i]);
				}
				if (found.isEmpty())
					throw new Refused(NOT_FOUND);
				searches.put(new Integer(nextHandle), found);
				return info((File) found.removeFirst(), nextHandle++);
			case FileManInstance.SRV_FIND_NEXT_FILE:
				found = search(data.getInt());
				if (found.isEmpty())
					throw new Refused(NOT_FOUND);
				return info((File) found.removeFirst(), -1);
			case FileManInstance.SRV_FIND_CLOSE:
				handle = data.getInt();
				search(handle);
				searches.remove(new Integer(handle));
				return ByteBuffer.allocate(0);
			default:
				throw new Refused((byte) 8);
			}
		}

		/**
		 * General file info: attribute bits, times of creation, last access and last write (ms
		 * since 1970), size. With a search handle (0 none, -1 a next entry without it) the
		 * search's entry: [handle,] the same, a reserved LINT and UDINT, the name.
		 */
		private ByteBuffer info(File file, int search) throws IOException {
			BasicFileAttributes a = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
			String name = file.getName();
			ByteBuffer b = ByteBuffer.allocate(search == 0 ? 36 : (search == -1 ? 50 : 54) + 2 * name.length());
			if (search > 0)
				b.putInt(search);
			int attributes = file.isDirectory() ? DefaultFileManInstanceProxy.FLAGS_DIRECTORY : DefaultFileManInstanceProxy.FLAGS_NORMAL;
			if (!file.canWrite())
				attributes |= DefaultFileManInstanceProxy.FLAGS_READ_ONLY;
			b.putInt(attributes).putLong(a.creationTime().toMillis()).putLong(a.lastAccessTime().toMillis())
					.putLong(a.lastModifiedTime().toMillis()).putLong(file.isDirectory() ? 0 : a.size());
			if (search == 0)
				return b;
			b.putLong(0).putInt(0).putShort((short) name.length());
			for (int i = 0; i < name.length(); i++)
				b.putChar(name.charAt(i));
			return b;
		}

		private RandomAccessFile open(int handle) throws Refused {
			RandomAccessFile raf = (RandomAccessFile) files.get(new Integer(handle));
			if (raf == null)
				throw new Refused(BAD_PARAMETER);
			return raf;
		}

		private LinkedList search(int handle) throws Refused {
			LinkedList found = (LinkedList) searches.get(new Integer(handle));
			if (found == null)
				throw new Refused(BAD_PARAMETER);
			return found;
		}

		private static String string(ByteBuffer data) {
			StringBuffer s = new StringBuffer();
			for (int n = data.getShort() & 0xFFFF; n > 0; n--)
				s.append(data.getChar());
			return s.toString();
		}

		private static String[] parts(String name) {
			LinkedList parts = new LinkedList();
			String[] split = name.split("[\\\\/]");
			for (int i = 0; i < split.length; i++)
				if (split[i].length() > 0 && !split[i].equals("."))
					parts.add(split[i]);
			return (String[]) parts.toArray(new String[parts.size()]);
		}

		/** the file the first count parts name under the root */
		private File resolve(String[] parts, int count) throws Refused {
			File file = root;
			for (int i = 0; i < count; i++) {
				if (parts[i].equals(".."))
					throw new Refused(BAD_PARAMETER);
				file = new File(file, parts[i]);
			}
			return file;
		}

		private File name(ByteBuffer data) throws Refused {
			String[] parts = parts(string(data));
			return resolve(parts, parts.length);
		}

		private static File existing(File file) throws Refused {
			if (!file.exists())
				throw new Refused(NOT_FOUND);
			return file;
		}

		private static File absent(File file) throws Refused {
			if (file.exists())
				throw new Refused(EXISTS);
			return file;
		}

		protected short[] getAttributesAllSupportedIds() {
			return FileManAttributes.LIST_ALL;
		}

		/** Device type, then the number of files, the bytes they use and the device's size. */
		public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
			long[] used = new long[2];
			count(root, used);
			switch (attributeId) {
			case FileManAttributes.ATTR_DEVICE_TYPE:
				return ByteBuffer.allocate(4).putInt(DEVICE_TYPE).rewind();
			case FileManAttributes.ATTR_NUMBER_OF_FILES:
				return ByteBuffer.allocate(4).putInt((int) used[0]).rewind();
			case FileManAttributes.ATTR_USED_SIZE:
				return ByteBuffer.allocate(8).putLong(used[1]).rewind();
			case FileManAttributes.ATTR_TOTAL_SIZE:
				return ByteBuffer.allocate(8).putLong(root.getTotalSpace()).rewind();
			default:
				throw new UnsupportedAttributeException(attributeId);
			}
		}

		private static void count(File dir, long[] used) {
			File[] all = dir.listFiles();
			for (int i = 0; all != null && i < all.length; i++) {
				if (all[i].isDirectory())
					count(all[i], used);
				else {
					used[0]++;
					used[1] += all[i].length();
				}
			}
		}
	}
}
