/*
 * Implements a JDBC Statement whose only working query path is executeQuery. It feeds the SQL text
 * through a LexanSQL scanner into a reused parser to get a Query. It then builds a CipSystem from
 * a bundled configuration resource and reaches the remote node named by the connection's
 * databaseUrl. The query's table name selects a tag tree, the Query runs against it, and the
 * result is wrapped in a LogixResultSet. The parsed query is kept in a field so that cancel can
 * terminate it. Nearly every other Statement method throws SQLException("Not supported").
 */
package com.ab.logix.jdbc;

import com.ab.cip.CipBuilder;
import com.ab.cip.CipSystem;
import com.ab.cip.NodeProxy;
import com.ab.internal.logix.jdbc.parser.LexanSQL;
import com.ab.internal.logix.jdbc.parser.Query;
import com.ab.internal.logix.jdbc.parser.parser;
import com.ab.logix.tags.Tag;
import com.ab.logix.tags.Tags;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * A statement is bound to one LogixConnection and reuses a single parser instance; each
 * executeQuery swaps in a new scanner and replaces the stored query.
 */
class LogixStatement implements Statement {
	private LogixConnection m_connection;

	/**
	 * Holds the last query parsed by executeQuery, which cancel reads; it is null before the first
	 * call and after close.
	 */
	private Query q;

	private parser sqlParser;
	/**
	 * Compared with equals, so only this exact, case-sensitive table name takes the first branch;
	 * any other name is looked up as program tags.
	 */
	private static final String GDT = "GDT";
	
	public LogixStatement(LogixConnection connection) {

		m_connection = connection;

		sqlParser = new parser();
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#addBatch(java.lang.String)
	 */
	public void addBatch(String arg0) throws SQLException {
		// Batching is not offered: addBatch, clearBatch and executeBatch all throw, so callers
		// must run queries one at a time through executeQuery.
		throw new SQLException("Not supported");

	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#cancel()
	 */
	public void cancel() throws SQLException {
		// Only the most recently parsed query can be terminated; before any executeQuery, or after
		// close, q is null and the call does nothing.
		if (q != null) {
			q.terminate("Query execution canceled");
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#clearBatch()
	 */
	public void clearBatch() throws SQLException {
		throw new SQLException("Not supported");

	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#clearWarnings()
	 */
	public void clearWarnings() throws SQLException {
		throw new SQLException("Not supported");

	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#close()
	 */
	public void close() throws SQLException {
		// Drops the references to the parser, the connection and the last query; nothing else is
		// released or closed here.
		sqlParser = null;

		m_connection = null;

		q = null;

	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#execute(java.lang.String)
	 */
	public boolean execute(String arg0) throws SQLException {
		// Only executeQuery runs SQL; every generic execute variant throws, so execute followed by
		// getResultSet cannot be used with this driver.
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#execute(java.lang.String, java.lang.String[])
	 */
	public boolean execute(String arg0, String[] arg1) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#execute(java.lang.String, int[])
	 */
	public boolean execute(String arg0, int[] arg1) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#execute(java.lang.String, int)
	 */
	public boolean execute(String arg0, int arg1) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#executeBatch()
	 */
	public int[] executeBatch() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#executeQuery(java.lang.String)
	 */
	public ResultSet executeQuery(String sql) throws SQLException {

		/* Lexical and Syntactic analysis done here. */
		sqlParser.setScanner(new LexanSQL(new StringReader(sql)));

		// Parsing, node lookup and query execution share this outer try. Any exception from them,
		// including the RemoteException raised by the inner catch, is printed and rethrown as an
		// SQLException that carries only its message.
		try {

			/* Query object gets the values
			 * from the sql queries after parsing. */
			q = (Query)sqlParser.parse().value;

			// Any IOException in this block, whether from loading the environment or from the tag
			// calls, becomes a RemoteException, which the outer catch then converts to
			// SQLException.
			try {
				// A fresh CipSystem is built from the env.cfg classpath resource on every
				// executeQuery; nothing is cached between queries.
				CipSystem cip =
					CipBuilder.createCipSystem(
						CipBuilder.loadEnvironmentFromResource(
							"com/ab/logix/jdbc/env.cfg"));

				// The connection's databaseUrl is passed unchanged as the address of the remote
				// node.
				NodeProxy np = cip.getRemoteNode(m_connection.databaseUrl);

				Tag table;
				
				// The parsed table name chooses the tag tree. GDT selects
				// Tags.getLogixControllerTags(np), while a name such as "Pumps" calls
				// Tags.getLogixProgramTags(np, "Pumps").
				if(q.tableName().equals(GDT))
					table = Tags.getLogixControllerTags(np);
				else
					table = Tags.getLogixProgramTags(np, q.tableName());
				
				// The query executes against the chosen tag tree here, and this statement is
				// handed to the LogixResultSet as its owner.
				return (new LogixResultSet(this, q.execute(table)));

			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw new RemoteException("Cannot create CipSystem.");
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException("Error: " + e.getMessage());
		}

	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#executeUpdate(java.lang.String)
	 */
	public int executeUpdate(String arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#executeUpdate(java.lang.String, java.lang.String[])
	 */
	public int executeUpdate(String arg0, String[] arg1) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#executeUpdate(java.lang.String, int)
	 */
	public int executeUpdate(String arg0, int arg1) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#executeUpdate(java.lang.String, int[])
	 */
	public int executeUpdate(String arg0, int[] arg1) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		// Returns the connection passed to the constructor, or null once close has run.
		return m_connection;
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getFetchDirection()
	 */
	public int getFetchDirection() throws SQLException {
		// Only forward fetching is reported, matching setFetchDirection, which ignores the
		// direction it is given.
		return ResultSet.FETCH_FORWARD;
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getFetchSize()
	 */
	public int getFetchSize() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getGeneratedKeys()
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getMaxFieldSize()
	 */
	public int getMaxFieldSize() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getMaxRows()
	 */
	public int getMaxRows() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getMoreResults()
	 */
	public boolean getMoreResults() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getMoreResults(int)
	 */
	public boolean getMoreResults(int arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getQueryTimeout()
	 */
	public int getQueryTimeout() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getResultSet()
	 */
	public ResultSet getResultSet() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getResultSetConcurrency()
	 */
	public int getResultSetConcurrency() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getResultSetHoldability()
	 */
	public int getResultSetHoldability() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getResultSetType()
	 */
	public int getResultSetType() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getUpdateCount()
	 */
	public int getUpdateCount() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#getWarnings()
	 */
	public SQLWarning getWarnings() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#setCursorName(java.lang.String)
	 */
	public void setCursorName(String arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#setEscapeProcessing(boolean)
	 */
	public void setEscapeProcessing(boolean arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#setFetchDirection(int)
	 */
	public void setFetchDirection(int arg0) throws SQLException {
		// Accepts any direction and ignores it, because getFetchDirection always reports
		// FETCH_FORWARD.
		;
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#setFetchSize(int)
	 */
	public void setFetchSize(int arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#setMaxFieldSize(int)
	 */
	public void setMaxFieldSize(int arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#setMaxRows(int)
	 */
	public void setMaxRows(int arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#setQueryTimeout(int)
	 */
	public void setQueryTimeout(int arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#isClosed()
	 */
	public boolean isClosed() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#setPoolable(boolean)
	 */
	public void setPoolable(boolean arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#isPoolable()
	 */
	public boolean isPoolable() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#closeOnCompletion()
	 */
	public void closeOnCompletion() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Statement#isCloseOnCompletion()
	 */
	public boolean isCloseOnCompletion() throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Wrapper#unwrap(java.lang.Class)
	 */
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		throw new SQLException("Not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
	 */
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		throw new SQLException("Not supported");
	}
}
