/*
 * Exercises the JDBC driver end to end. Each test loads the driver class, opens a connection on
 * the jdbc:logix: URL of the fixture's controller, and checks queries on the GDT and MainProgram
 * tables through the result set and its metadata. The update test changes tags with UPDATE, reads
 * them back with SELECT, and confirms the writes through the tag API.
 */
package com.ab.logix.jdbc;

import static org.junit.Assert.*;

import com.ab.cip.ControllerFixture;
import com.ab.cip.Systems;
import com.ab.logix.tags.Tag;
import com.ab.logix.tags.Tags;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 13 and 14: SELECT and UPDATE through the driver, against the stand-in controller.
 */
public class LogixJdbcTest extends ControllerFixture {

	private Statement st;

	@Before
	public void openStatement() throws Exception {
		// The class is loaded by name before DriverManager is asked for the jdbc:logix:
		// connection.
		Class.forName("com.ab.logix.jdbc.LogixDriver");
		Connection con = DriverManager.getConnection("jdbc:logix:" + url);
		assertEquals("jdbc:logix:" + url, con.getMetaData().getURL());
		st = con.createStatement();
	}

	/** The rows as "a|b; c|d; ". */
	private String rows(String sql) throws Exception {
		// Flattens the result so whole results compare as one string: columns are joined by | and
		// each row ends with "; ". Two rows give "a|b; c|d; ", and no rows give "".
		ResultSet rs = st.executeQuery(sql);
		StringBuffer b = new StringBuffer();
		while (rs.next()) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				b.append(i > 1 ? "|" : "").append(rs.getString(i));
			b.append("; ");
		}
		return b.toString();
	}

	@Test
	public void select() throws Exception {
		// a member of a structure array's element: its path extends the element's
		ResultSet rs = st.executeQuery("SELECT Path, IntValue AS v FROM GDT WHERE Path LIKE 'Motors.%' AND IntValue > 0");
		ResultSetMetaData md = rs.getMetaData();
		assertEquals(2, md.getColumnCount());
		assertEquals("v", md.getColumnLabel(2));
		assertEquals(Types.INTEGER, md.getColumnType(2));
		assertTrue(md.isSigned(2));
		assertFalse(md.isSigned(1));
		assertTrue(rs.next());
		// Only Motors[2].Count passes both conditions; element paths are written with a dot before
		// the index.
		assertEquals("Motors.[2].Count", rs.getString("Path"));
		assertEquals(3, rs.getInt("v"));
		assertFalse(rs.next());
		// One aggregate row: the row count, the sum of IntValue and the largest DoubleValue,
		// labelled n and m.
		assertEquals("7|2|21.5; ", rows("SELECT COUNT(*) AS n, SUM(IntValue), MAX(DoubleValue) AS m FROM MainProgram"));
		assertEquals("Temps[1]; ", rows("SELECT Name FROM MainProgram WHERE NOT (Level = 0 OR DoubleValue = 0.0)"));
		rs = st.executeQuery("SELECT Name, IntValue FROM MainProgram WHERE Name = 'Done'");
		assertTrue(rs.next());
		assertEquals("Done", rs.getObject("Name"));
		// Done has no IntValue, so getObject gives null and wasNull is true.
		assertNull(rs.getObject("IntValue"));
		assertTrue(rs.wasNull());
	}

	@Test
	public void update() throws Exception {
		// UPDATE answers with a one-row result holding OK.
		assertEquals("OK; ", rows("UPDATE GDT SET IntValue = 8, BooleanValue = true WHERE Path = 'Motors.[2].Count' OR Path = 'Bits.[3]'"));
		// The Name condition selects Step, and the Path condition selects element 2 of Temps.
		rows("UPDATE MainProgram SET IntValue = 9, DoubleValue = -1.5 WHERE Name = 'Step' OR Path = 'Temps.[2]'");
		assertEquals("Temps.[2]|-1.5; Step|9; ",
			rows("SELECT Path, StringValue FROM MainProgram WHERE IntValue <> 0 OR DoubleValue < 0.0"));
		Tag gdt = Tags.getLogixControllerTags(Systems.system().getRemoteNode(url));
		assertEquals(8, gdt.getMember("Motors").getMemberAt(2).getMember("Count").readInt());
		// Only the element named in the WHERE clause changed; its neighbour stays 0.
		assertEquals(0, gdt.getMember("Motors").getMemberAt(1).getMember("Count").readInt());
		assertTrue(gdt.getMember("Bits").getMemberAt(3).readBoolean());
	}
}
