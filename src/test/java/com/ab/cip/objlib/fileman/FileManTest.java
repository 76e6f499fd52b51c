/*
 * Drives the file manager proxy against a LogixController whose file root is a temporary folder,
 * so every remote operation can be checked on the local disk. The root is handed over through a
 * system property that is set only while the controller is constructed. The tests create, write,
 * read, list, rename and delete files, then cover refusals for missing and existing files, skip, a
 * read into a 64K array and setting a file's time.
 */
package com.ab.cip.objlib.fileman;

import static org.junit.Assert.*;

import com.ab.cip.ServiceException;
import com.ab.cip.Systems;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.LogixController;

public class FileManTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LogixController controller;
	private File disk;
	private DefaultFileManInstanceProxy fm;

	@Before
	public void startController() throws Exception {
		int port = Systems.freePort();
		disk = folder.getRoot();
		// The property is set only around the constructor and cleared in finally, so it does not
		// leak into other tests even when construction fails.
		System.setProperty("standin.fileRoot", disk.getPath());
		try {
			controller = new LogixController(port);
		} finally {
			System.clearProperty("standin.fileRoot");
		}
		controller.start();
		fm = new DefaultFileManInstanceProxy(Systems.system().getRemoteNode("cip://tcp1:127.0.0.1:" + port));
	}

	@After
	public void stopController() throws Exception {
		controller.stop();
	}

	private byte[] content(int size) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
			data[i] = (byte) (i * 7);
		return data;
	}

	@Test
	public void filesAreMadeWrittenReadListedRenamedAndDeleted() throws Exception {
		// The returned File works through the remote controller, so the directory does not exist
		// until mkdir creates it on the disk.
		File dir = fm.newFile("logs");
		assertFalse(dir.exists());
		assertTrue(dir.mkdir());
		assertTrue(new File(disk, "logs").isDirectory());
		assertTrue(dir.isDirectory());

		// larger than one read answers
		byte[] data = content(1500);
		File file = fm.newFile(dir.getPath(), "a.bin");
		OutputStream out = fm.newFileOutputStream(file);
		out.write(data, 0, 300);
		// Two writes of 300 and 1200 bytes must put all 1500 bytes on the disk in order.
		out.write(data, 300, 1200);
		out.close();
		assertArrayEquals(data, Files.readAllBytes(new File(disk, "logs/a.bin").toPath()));
		assertEquals(1500, file.length());
		assertTrue(file.isFile());
		// The same file is also found when its path uses a backslash separator.
		InputStream in = fm.newFileInputStream("logs\\a.bin");
		assertArrayEquals(data, in.readAllBytes());
		in.close();

		Files.write(new File(disk, "logs/b.txt").toPath(), new byte[3]);
		// b.txt was written directly to the disk and still appears in the remote listing, after
		// a.bin. files[1] is therefore the 3-byte b.txt.
		assertEquals(Arrays.asList(new String[] { "a.bin", "b.txt" }), Arrays.asList(dir.list()));
		File[] files = dir.listFiles();
		assertEquals(3, files[1].length());

		File renamed = fm.newFile(dir.getPath(), "c.bin");
		assertTrue(file.renameTo(renamed));
		assertFalse(new File(disk, "logs/a.bin").exists());
		assertFalse(file.exists());
		assertEquals(1500, renamed.length());

		assertTrue(renamed.delete());
		assertTrue(files[1].delete());
		assertTrue(dir.delete());
		// Every file and the directory were deleted remotely, so the root ends up empty.
		assertEquals(0, disk.list().length);
	}

	@Test
	public void missingAndExistingFilesAreRefusedAsTheClientExpects() throws Exception {
		try {
			// A missing file refuses an input stream and an output stream with append set to true,
			// both with FileNotFoundException, and delete on it returns false.
			fm.newFileInputStream("nothere.txt");
			fail();
		} catch (FileNotFoundException e) {}
		try {
			fm.newFileOutputStream("nothere.txt", true);
			fail();
		} catch (FileNotFoundException e) {}
		assertFalse(fm.newFile("nothere.txt").delete());

		Files.write(new File(disk, "there.txt").toPath(), new byte[5]);
		File there = fm.newFile("there.txt");
		assertFalse(there.createNewFile());
		try {
			// Opening an output stream on the existing file by its File alone is refused with
			// status 0x0D. The asserts that follow show that the file keeps its 5 bytes and that
			// mkdir on it fails.
			fm.newFileOutputStream(there);
			fail();
		} catch (ServiceException e) {
			assertEquals(0x0D, e.getResponse().getStatus());
		}
		assertFalse(there.mkdir());
		assertEquals(5, new File(disk, "there.txt").length());
		assertTrue(fm.newFile("new.txt").createNewFile());
		assertTrue(new File(disk, "new.txt").isFile());
	}

	@Test
	public void skipMovesOnAndReturnsTheCountSkipped() throws Exception {
		byte[] data = content(200);
		Files.write(new File(disk, "s.bin").toPath(), data);
		InputStream in = fm.newFileInputStream("s.bin");
		in.read(new byte[100]);
		assertEquals(10, in.skip(10));
		// After 100 bytes are read and 10 are skipped, the next byte is data[110]. The mask is
		// needed because read returns 0 to 255, while the array holds signed bytes.
		assertEquals(data[110] & 0xFF, in.read());
		in.close();
	}

	/** A read into an array longer than a short count asks for what a short holds. */
	@Test
	public void aReadIntoA64KArrayReturnsData() throws Exception {
		byte[] data = content(1500);
		Files.write(new File(disk, "big.bin").toPath(), data);
		InputStream in = fm.newFileInputStream("big.bin");
		byte[] b = new byte[65536];
		int n = in.read(b);
		assertTrue(n > 0);
		assertArrayEquals(Arrays.copyOf(data, n), Arrays.copyOf(b, n));
		in.close();
	}

	@Test
	public void aDeviceFilesTimeIsNotSetOnALocalFile() throws Exception {
		try {
			fm.newFile("there.txt").setLastModified(0);
			fail("the device has no such service");
		} catch (UnsupportedOperationException e) {}
	}
}
