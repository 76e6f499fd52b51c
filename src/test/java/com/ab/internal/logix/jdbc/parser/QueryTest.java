/*
 * Parses SQL with the parser and its LexanSQL scanner, then runs the resulting Query against the
 * tag tree from TestTable. run renders the output as the list of "name:type" column metadata
 * followed by the data rows. The tests cover selects with aliases, WHERE operators and precedence,
 * aggregates, UPDATE, refused SQL and a terminated query.
 */
package com.ab.internal.logix.jdbc.parser;

import static org.junit.Assert.*;

import com.ab.logix.tags.Tag;

import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QueryTest {

	/** Parses as LogixStatement does. */
	private static Query parse(String sql) throws Exception {
		parser p = new parser();
		p.setScanner(new LexanSQL(new StringReader(sql)));
		return (Query) p.parse().value;
	}

	/** The result's metadata as "name:type" and then its rows. */
	private static String run(Tag table, String sql) throws Exception {
		// Element 0 of the result is the column metadata list, and each element after it is one
		// row.
		List result = parse(sql).execute(table);
		List meta = new ArrayList();
		for (int i = 0; i < ((List) result.get(0)).size(); i++) {
			ColumnMetadata m = (ColumnMetadata) ((List) result.get(0)).get(i);
			meta.add(m.getName() + ":" + m.getType());
		}
		return meta + " " + result.subList(1, result.size());
	}

	private static String names(Tag table, String where) throws Exception {
		return run(table, "SELECT Name FROM GDT WHERE " + where);
	}

	@Test
	public void selectsColumnsWithAliasesFromATable() throws Exception {
		Tag t = TestTable.table();
		// Rows follow the tree: the top-level tags A, R, B and S come first, then S's members X
		// and Y at level 1 with paths S.X and S.Y. The structure row S has null values.
		assertEquals("[Name:12, Path:12, Type:12, Level:4, StringValue:12, IntValue:4, DoubleValue:8, BooleanValue:-7] ["
				+ "[A, A, DINT, 0, 5, 5, null, null], [R, R, REAL, 0, 2.5, null, 2.5, null], "
				+ "[B, B, BOOL, 0, true, null, null, true], [S, S, S_T, 0, null, null, null, null], "
				+ "[X, S.X, DINT, 1, 7, 7, null, null], [Y, S.Y, INT, 1, -3, -3, null, null]]",
				run(t, "SELECT * FROM GDT"));
		assertEquals("[n:12, Path:12, b:-7] [[B, B, true]]",
				run(t, "select Name AS n, Path, BooleanValue as b from GDT where Type = 'BOOL';"));
		// tableName comes from the parsed FROM clause, without executing the query.
		assertEquals("Main", parse("SELECT Name FROM Main").tableName());
	}

	@Test
	public void whereComparesLikesAndCombines() throws Exception {
		Tag t = TestTable.table();
		String[][] cases = {
				{"IntValue = 5", "[A]"},
				{"IntValue <> 5", "[X], [Y]"},
				{"IntValue < 5", "[Y]"},
				{"IntValue <= 5", "[A], [Y]"},
				{"IntValue > 5", "[X]"},
				{"IntValue >= 5", "[A], [X]"},
				{"DoubleValue >= 2.5", "[R]"},
				{"BooleanValue = true", "[B]"},
				{"Level = 1", "[X], [Y]"},
				{"Name LIKE 'S%'", "[S]"},
				{"Path LIKE '%Y'", "[Y]"},
				{"Path LIKE '%.%'", "[X], [Y]"},
				{"Type LIKE 'REAL'", "[R]"},
				// a branch above the prefix is entered
				{"Path LIKE 'S.%'", "[X], [Y]"},
				// branch rows, which have no StringValue, are skipped
				{"StringValue LIKE '-%'", "[Y]"},
				{"Path = 'S.X'", "[X]"},
				// NOT prunes no branch
				{"NOT Path = 'S.X'", "[A], [R], [B], [S], [Y]"},
				// AND binds tighter than OR
				{"Name = 'B' OR Name = 'A' AND IntValue = 7", "[B]"},
				{"IntValue > 0 AND NOT (Name = 'A' OR Level = 0)", "[X]"}};
		for (int i = 0; i < cases.length; i++) {
			// The WHERE text is passed as the assertion message, so a failure names the failing
			// case. For example, AND binding tighter means the OR case reads Name = 'B' OR (Name =
			// 'A' AND IntValue = 7), and since A holds 5, only B matches.
			assertEquals(cases[i][0], "[Name:12] [" + cases[i][1] + "]", names(t, cases[i][0]));
		}
	}

	@Test
	public void aggregatesOneRow() throws Exception {
		Tag t = TestTable.table();
		// Of the six rows, three have an IntValue: 5, 7 and -3. That gives a count of 3, a sum of
		// 9 and an average of 3.0. The lowest Level is 0 and the only DoubleValue is 2.5.
		assertEquals("[COUNT(*):4, c:4, n:4, SUM(IntValue):4, AVG(IntValue):8, lo:4, MAX(DoubleValue):8] "
				+ "[[6, 6, 3, 9, 3.0, 0, 2.5]]",
				run(t, "SELECT COUNT(*), COUNT(*) AS c, COUNT(IntValue) AS n, SUM(IntValue), AVG(IntValue), "
						+ "MIN(Level) AS lo, MAX(DoubleValue) FROM GDT"));
		// When no row matches, COUNT(*) still yields 0 and SUM yields null in one row. A SUM alone
		// yields no row at all, as the next check shows.
		assertEquals("[COUNT(*):4, SUM(IntValue):4] [[0, null]]",
				run(t, "SELECT COUNT(*), SUM(IntValue) FROM GDT WHERE Name = 'none'"));
		assertEquals("[s:4] []", run(t, "SELECT SUM(IntValue) AS s FROM GDT WHERE Name = 'none'"));
	}

	@Test
	public void updatesMatchingTags() throws Exception {
		Tag t = TestTable.table();
		assertEquals("[Result:12] [[OK]]",
				run(t, "UPDATE GDT SET IntValue = 9, BooleanValue = false WHERE Path = 'S.X' OR Name = 'B'"));
		// Every tag is given DoubleValue = -1.5, yet only R shows it below. The earlier update
		// gave X the value 9 and B the value false, while B's IntValue stays null.
		run(t, "UPDATE GDT SET DoubleValue = -1.5");
		// Type <> 'S_T' leaves out the structure row S.
		assertEquals("[Name:12, IntValue:4, DoubleValue:8, BooleanValue:-7] [[A, 5, null, null], "
				+ "[R, null, -1.5, null], [B, null, null, false], [X, 9, null, null], [Y, -3, null, null]]",
				run(t, "SELECT Name, IntValue, DoubleValue, BooleanValue FROM GDT WHERE Level >= 0 AND Type <> 'S_T'"));
	}

	@Test
	public void badSqlThrowsSQLException() throws Exception {
		// parse alone must throw for every entry, including those the query classes refuse, such
		// as setting Name or comparing IntValue with a string, so those checks run during parsing.
		String[] bad = {
				"",
				"SELECT FROM GDT",
				"SELECT Name, COUNT(*) FROM GDT",
				"SELECT * FROM GDT WHERE",
				"UPDATE GDT SET IntValue 5",
				// illegal characters
				"SELECT # FROM GDT",
				"SELECT * FROM GDT WHERE Name = 'A",
				// refused by the query classes
				"UPDATE GDT SET Name = 'x'",
				"SELECT * FROM GDT WHERE IntValue = 'x'",
				"SELECT * FROM GDT WHERE IntValue LIKE '1%'"};
		for (int i = 0; i < bad.length; i++) {
			try {
				parse(bad[i]);
				fail(bad[i]);
			} catch (SQLException e) {
			}
		}
	}

	@Test
	public void terminatedSelectStops() throws Exception {
		Query q = parse("SELECT * FROM GDT");
		// After terminate, execute throws an SQLException carrying the message given to terminate.
		q.terminate("Query execution canceled");
		try {
			q.execute(TestTable.table());
			fail();
		} catch (SQLException e) {
			assertEquals("Query execution canceled", e.getMessage());
		}
	}
}
