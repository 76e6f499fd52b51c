/*
 * Answers column metadata for a LogixResultSet by reading its header row on each call. Names and
 * type codes come from the result set's ColumnMetadata entries, and the column count from the size
 * of that row. Type codes map to Java class names that match what the typed getters cast to. The
 * remaining answers are fixed values describing read-only, unsearchable columns with no catalog,
 * schema or table.
 */
package com.ab.logix.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * ResultSetMetaData implementation backed by a LogixResultSet.
 */
class LogixResultSetMetaData implements ResultSetMetaData
{
  /**
   * The only state. Every column query reads through it, so the answers follow the result set's
   * current header row.
   */
  private LogixResultSet m_resultset;
  
  public LogixResultSetMetaData (LogixResultSet resultset)
  {
    m_resultset = resultset;
  }
  
  /**
   * No catalog, schema or table is known, so these return an empty string.
   */
  public String getCatalogName(int column) throws SQLException
  {
    return "";
  }
  
  /**
   * Maps four type codes to Java classes: INTEGER to Integer, DOUBLE to Double, BIT to Boolean and
   * VARCHAR to String. Any other code throws, which also makes getColumnTypeName throw for that
   * column.
   */
  public String getColumnClassName(int column) throws SQLException
  {
    int type = m_resultset.getColumnType(column);
    switch(type) 
    {
    case Types.INTEGER:
      return "java.lang.Integer";
    case Types.DOUBLE:
      return "java.lang.Double";
    case Types.BIT:
      return "java.lang.Boolean";
    case Types.VARCHAR:
      return "java.lang.String";
    default:
      throw new SQLException("Unknown type");
    }
  }
  
  /**
   * Counts the header row's ColumnMetadata entries, so the count is known even when there are no
   * data rows.
   */
  public int getColumnCount() throws SQLException
  {
    java.util.List dataMatrix = m_resultset.getDataMatrix();
    return ((java.util.List) dataMatrix.get(0)).size();
  }
  
  public int getColumnDisplaySize(int column) throws SQLException 
  {
    throw new SQLException("Not supported");
  }
  
  public String getColumnLabel(int column) throws SQLException 
  {
    //the label is the column name
    return getColumnName(column);
  }
  
  public String getColumnName(int column) throws SQLException
  {
    return m_resultset.getColumnName(column);
  }
  
  public int getColumnType(int column) throws SQLException
  {
    return m_resultset.getColumnType(column);
  }
  
  /**
   * Returns the Java class name, for example "java.lang.Integer", rather than a database type
   * name, and throws for the same unknown codes.
   */
  public String getColumnTypeName(int column) throws SQLException
  {
    return getColumnClassName(column);
  }
  
  public int getPrecision(int column) throws SQLException 
  {
    throw new SQLException("Not supported");
  }
  
  public int getScale(int column) throws SQLException 
  {
    throw new SQLException("Not supported");
  }
  
  public String getSchemaName(int column) throws SQLException
  {
    return "";
  }
  
  public String getTableName(int column) throws SQLException
  {
    return "";
  }
  
  public boolean isAutoIncrement(int column) throws SQLException
  {
    //autoincrement not supported in logix
    return false;
  }
  
  public boolean isCaseSensitive(int column) throws SQLException
  {
    //raw values ARE case sensitive.
    return true;
  }
  
  public boolean isCurrency(int column) throws SQLException
  {
    //no supported datatype natively
    return false;
  }

  public boolean isDefinitelyWritable(int column) throws SQLException
  {
    // no updatable cursors are supported
    return false;
  }

  public int isNullable(int column) throws SQLException
  {
    //nullability is unknown
    return ResultSetMetaData.columnNullableUnknown;
  }

  public boolean isReadOnly(int column) throws SQLException
  {
    //everything is read only.
    return true;
  }
  
  public boolean isSearchable(int column) throws SQLException
  {
    return false;
  }
  
  /**
   * Only INTEGER and DOUBLE count as signed; BIT, VARCHAR and any other code give false. An
   * invalid column number throws through getColumnType.
   */
  public boolean isSigned(int column) throws SQLException
  {
    int type = getColumnType(column);
    if (type == Types.INTEGER || type == Types.DOUBLE) 
      return true;    
    return false;
  }

  public boolean isWritable(int column) throws SQLException
  {
    //no updatable cursors are supported
    return false;
  }

  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    throw new SQLException("Not supported");
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    throw new SQLException("Not supported");
  }
}
