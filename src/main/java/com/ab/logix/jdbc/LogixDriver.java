/*
 * Serves as the entry point DriverManager uses for jdbc:logix: URLs. Loading the class runs a
 * static block that registers one instance, and connect turns a matching URL into a
 * LogixConnection that holds the text after the prefix. The class also keeps the error-message
 * strings that LogixConnection throws.
 */
package com.ab.logix.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public final class LogixDriver implements Driver
{
    /**
     * Runs once per class load, so the class must be loaded before DriverManager.getConnection can
     * find the driver. A registration failure turns into an unchecked exception that aborts class
     * initialisation.
     */
    static
    {
        try
        {
            DriverManager.registerDriver(new LogixDriver());
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Can't register driver!");
        }
    }

    static final int MAJORVERSION = 1;
    static final int MINORVERSION = 0;
    
    // Error Messages
    static final String INVALID_COLUMN_NAME   = "Invalid column name: ";
    /**
     * These messages end in ": " so that a column number, type or value can be appended.
     */
    static final String INVALID_COLUMN_NUMBER = "Invalid column number: ";
    static final String INVALID_TYPE          = "Invalid type: ";
    static final String NOT_SUPPORTED         = "Not supported";
    static final String NULL_VALUE            = "Null value: ";

    /**
     * acceptsURL matches this prefix and connect strips it; the match is case-sensitive, so
     * JDBC:LOGIX:x is declined.
     */
    static final String JDBC_URL_SCHEMA = "jdbc:logix:";
   

    /**
     * Private, so the static block creates the only instance.
     */
    private LogixDriver() {}

    public boolean acceptsURL( String url )
        throws SQLException
    {
        if ( url.startsWith(JDBC_URL_SCHEMA))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Connection connect ( String url, Properties info)
        throws SQLException
    {
        // DriverManager offers every URL to every driver; decline foreign ones
        if ( url != null && !acceptsURL(url))
        {
            return null;
        }
        // For example, jdbc:logix:line1 yields a connection whose databaseUrl is line1; the info
        // properties are ignored.
        return new LogixConnection(url.substring(JDBC_URL_SCHEMA.length()));
    }

    public int getMajorVersion()
    {
        return MAJORVERSION;
    }

    public int getMinorVersion()
    {
        return MINORVERSION;
    }

    public DriverPropertyInfo[] getPropertyInfo(
        String     url,
        Properties info)
        throws SQLException
    {
        // Describes no properties and returns null rather than an empty array.
        return null;
    }

    public boolean jdbcCompliant()
    {
        // Reports non-compliance, which matches the many Connection methods that throw
        // NOT_SUPPORTED.
        return false;
    }

    public Logger getParentLogger()
        throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException(NOT_SUPPORTED);
    }
}
