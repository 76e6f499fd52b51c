/*
 * Checks that CipBuilder builds comm ports from its configuration entries, loaded either from a
 * classpath resource or from a file. It must refuse bad entries or a missing resource with
 * CipException.
 */
package com.ab.cip;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import org.junit.Test;

public class CipBuilderTest {

	/**
	 * Both sources must give port 2 named tcp1 and port 3 named tcp2, and nothing at port 1.
	 */
	private static void assertPorts(CipSystem cs) {
		assertEquals("tcp1", cs.getCommPort((short) 2).getName());
		assertEquals(3, cs.getCommPort("tcp2").getNumber());
		assertNull(cs.getCommPort((short) 1));
	}

	@Test
	public void createsPortsFromAResourceAndAFile() throws Exception {
		assertPorts(CipBuilder.createCipSystem(CipBuilder.loadEnvironmentFromResource("cip-test.cfg")));
		File f = File.createTempFile("cip", ".cfg");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("com.ab.cip.commPorts=2:3\n"
				+ "com.ab.cip.commPort.2=tcp1:com.ab.cip.commports.enetip.EnetIpCommPortFactory\n"
				+ "com.ab.cip.commPort.3=tcp2:com.ab.cip.commports.enetip.EnetIpCommPortFactory\n");
		w.close();
		assertPorts(CipBuilder.createCipSystem(CipBuilder.loadEnvironment(f.getPath())));
	}

	@Test
	public void badPortSpecificationsAreRefused() throws Exception {
		// The cases are a port number that is not a number, a factory class that cannot be found,
		// and a name with no factory after the colon.
		String[][] bad = {
				{"x", "tcp1:com.ab.cip.commports.enetip.EnetIpCommPortFactory"},
				{"2", "tcp1:com.ab.NoSuchFactory"},
				{"2", "tcp1"}};
		for (int i = 0; i < bad.length; i++) {
			Hashtable env = new Hashtable();
			env.put("com.ab.cip.commPorts", bad[i][0]);
			env.put("com.ab.cip.commPort." + bad[i][0], bad[i][1]);
			try {
				CipBuilder.createCipSystem(env);
				fail(bad[i][1]);
			} catch (CipException e) {
			}
		}
		try {
			CipBuilder.loadEnvironmentFromResource("no-such.cfg");
			fail();
		} catch (CipException e) {
		}
	}
}
