/*
 * Implements a JDBC Connection that keeps only the URL text left after LogixDriver.connect strips
 * the jdbc:logix: prefix. Working calls are few: the three createStatement overloads each hand
 * back a new LogixStatement bound to this connection, and getMetaData wraps the connection in a
 * new LogixDatabaseMetaData. A few getters give fixed answers: no transactions, read-only, and SQL
 * passed through unchanged. Almost every other method throws SQLException carrying
 * LogixDriver.NOT_SUPPORTED, including close, commit and isClosed. The URL field is the only
 * state, and no call order is required.
 */
package com.ab.logix.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Package-private, so code outside com.ab.logix.jdbc reaches it only through the Connection
 * interface returned by LogixDriver.connect.
 */
class LogixConnection implements Connection
{
    /**
     * Holds the URL after the prefix, e.g. jdbc:logix:line1 arrives here as line1; it has no
     * access modifier, so other classes in this package can read it.
     */
    String     databaseUrl;
    
    /**
     * Only stores the URL and does no checking or I/O, so nothing here actually throws despite the
     * throws clause.
     */
    public LogixConnection( String databaseUrl )
        throws SQLException
    {
        this.databaseUrl = databaseUrl;
    }
    
    /**
     * Warnings are not tracked, so this method and getWarnings both throw instead of doing nothing
     * or returning null.
     */
    public void clearWarnings()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    /**
     * Throws even on the first call; the connection holds nothing beyond the URL string, so there
     * is nothing to release.
     */
    public void close()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    /**
     * There are no transactions: commit, both rollback forms and the savepoint methods all throw,
     * in line with getTransactionIsolation reporting TRANSACTION_NONE.
     */
    public void commit()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    /**
     * Each call builds a fresh LogixStatement and passes this connection, the only state a
     * statement is given here.
     */
    public Statement createStatement()
        throws SQLException
    {
    	return new LogixStatement(this);
    }
    
    /**
     * The result-set type and concurrency arguments are ignored, so the statement is the same as
     * from the no-argument form and the requested scrolling or updatability is not applied.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException
        {
        	return new LogixStatement(this);
        }
    /**
     * The holdability argument is ignored as well, while getHoldability and setHoldability both
     * throw.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
                throws SQLException
        {
        	return new LogixStatement(this);
        }
    
    public boolean getAutoCommit()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public String getCatalog()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public int getHoldability()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    /**
     * Builds a new metadata object on every call instead of caching one.
     */
    public DatabaseMetaData getMetaData()
        throws SQLException
    {
        return new LogixDatabaseMetaData (this);
    }
    
    /**
     * A fixed answer, which is why setTransactionIsolation throws instead of accepting a level.
     */
    public int getTransactionIsolation()
        throws SQLException
    {
        return Connection.TRANSACTION_NONE;
    }
    
    /**
     * Uses the raw Map type, and type mapping is unsupported in both directions, since setTypeMap
     * also throws.
     */
    public Map getTypeMap()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public SQLWarning getWarnings()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    /**
     * Closed state is not tracked, so code that checks isClosed gets an exception instead of
     * false.
     */
    public boolean isClosed()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    /**
     * Always true, yet setReadOnly throws, so callers cannot change the flag, not even by passing
     * true.
     */
    public boolean isReadOnly()
        throws SQLException
    {
        return true;
    }
    
    /**
     * No driver-specific rewriting is done: the input comes back unchanged, and a null sql comes
     * back as null.
     */
    public String nativeSQL( String sql )
        throws SQLException
    {
        return  sql;
    }
    
    /**
     * Stored-procedure calls are unsupported in all three prepareCall overloads.
     */
    public CallableStatement prepareCall( String sql )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public CallableStatement prepareCall( String sql, int resultSetType, int resultSetConcurrency )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public CallableStatement  prepareCall ( String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability )
    	throws SQLException
    {
    	throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    /**
     * Every prepareStatement overload throws, so createStatement is the only way to get a working
     * Statement and parameterised queries are not available.
     */
    public PreparedStatement prepareStatement(String sql)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    	throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    	throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public PreparedStatement prepareStatement(String sql, int columnIndexes[])
        throws SQLException   
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }   

    public PreparedStatement prepareStatement(String sql, String columnNames[])
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }    
    
    public void rollback()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    /**
     * The auto-commit mode can be neither read nor set, because getAutoCommit throws too.
     */
    public void setAutoCommit( boolean autoCommit )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public void setCatalog( String catalog )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public void setHoldability( int holdability )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public void setReadOnly( boolean readOnly )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public void setTransactionIsolation( int level )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public void setTypeMap( Map map )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
    
    public void rollback(Savepoint savepoint)  throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public Savepoint setSavepoint() throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public Savepoint setSavepoint(String savepoint) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }    

    // Remaining JDBC 4 / 4.1 methods are not supported by this driver.

    public Clob createClob() throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public Blob createBlob() throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public NClob createNClob() throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public SQLXML createSQLXML() throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean isValid(int timeout) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Both setClientInfo forms must throw SQLClientInfoException to match their signature; the
     * null means no map of per-property failures is supplied.
     */
    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        throw new SQLClientInfoException(LogixDriver.NOT_SUPPORTED, null);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        throw new SQLClientInfoException(LogixDriver.NOT_SUPPORTED, null);
    }

    public String getClientInfo(String name) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public Properties getClientInfo() throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Array and Struct factories throw like the LOB and SQLXML factories above.
     */
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Schema and catalog are both unsupported, so every get and set of either throws.
     */
    public void setSchema(String schema) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getSchema() throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * abort and the network-timeout methods throw, because the connection manages no socket or
     * executor.
     */
    public void abort(Executor executor) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getNetworkTimeout() throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Wrapper support is absent: even isWrapperFor throws instead of answering true or false.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
}
