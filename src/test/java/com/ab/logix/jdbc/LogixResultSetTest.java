/*
 * Tests LogixResultSet without a controller. A query is parsed with the parser and the LexanSQL
 * scanner, run against TestTable.table(), and wrapped with a null statement. The tests check
 * error-message prefixes for bad column names, numbers and types, null handling for a column a tag
 * lacks, and backward scrolling.
 */
package com.ab.logix.jdbc;

import static org.junit.Assert.*;

import com.ab.internal.logix.jdbc.parser.LexanSQL;
import com.ab.internal.logix.jdbc.parser.Query;
import com.ab.internal.logix.jdbc.parser.TestTable;
import com.ab.internal.logix.jdbc.parser.parser;

import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

public class LogixResultSetTest {

	private interface Get {
		void get() throws SQLException;
	}

	/**
	 * Passes only if get throws an SQLException whose message begins with the expected text; no
	 * exception fails the test.
	 */
	private static void assertFails(String message, Get get) {
		try {
			get.get();
			fail(message);
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	@Test
	public void badColumnsTypesAndNulls() throws Exception {
		parser p = new parser();
		p.setScanner(new LexanSQL(new StringReader("SELECT Name, IntValue FROM GDT")));
		ResultSet rs = new LogixResultSet(null, ((Query) p.parse().value).execute(TestTable.table()));
		assertTrue(rs.next());
		assertEquals(5, rs.getInt("IntValue"));
		assertFalse(rs.wasNull());
		assertFails("Invalid column name", () -> rs.getInt("Nope"));
		assertFails("Invalid column number", () -> rs.getInt(99));
		assertFails("Invalid column number", () -> rs.getString(99));
		// Column 1 is Name, so reading it as an int is a type error.
		assertFails("Invalid type", () -> rs.getInt(1));
		// R, a REAL, has no IntValue
		assertTrue(rs.next());
		// getInt gives 0 for a missing value, and wasNull tells it apart from a real 0.
		assertEquals(0, rs.getInt(2));
		assertTrue(rs.wasNull());
		assertNull(rs.getString(2));
	}

	@Test
	public void previousStopsBeforeFirst() throws Exception {
		parser p = new parser();
		p.setScanner(new LexanSQL(new StringReader("SELECT Name FROM GDT WHERE Level = 1")));
		ResultSet rs = new LogixResultSet(null, ((Query) p.parse().value).execute(TestTable.table()));
		rs.afterLast();
		StringBuffer b = new StringBuffer();
		while (rs.previous())
			b.append(rs.getString(1));
		// The Level 1 rows are X then Y; previous from after the last row visits them in reverse,
		// then stops.
		assertEquals("YX", b.toString());
		assertTrue(rs.isBeforeFirst());
	}
}
