/*
 * Serves a query result that is already held in memory as a read-only, scrollable JDBC result set.
 * The backing list holds rows as lists: row 0 carries one ColumnMetadata entry per column and rows
 * 1 to size-1 carry values, so the cursor value doubles as the 1-based row number. Cursor methods
 * only move m_cursor. Typed getters look up the column type in row 0 and the value in the current
 * row, record wasNull and convert. Name-based getters go through findColumn.
 * LogixResultSetMetaData reads column information through getColumnName, getColumnType and
 * getDataMatrix, and most other ResultSet operations throw SQLException.
 */
package com.ab.logix.jdbc;

import com.ab.internal.logix.jdbc.parser.ColumnMetadata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

class LogixResultSet implements ResultSet
{

  /**
   * Returned unchanged by getStatement; close sets it to null, so getStatement returns null after
   * close.
   */
  private LogixStatement statement;
  /**
   * Rows as lists: entry 0 is the header of ColumnMetadata objects, and entries 1 to size-1 are
   * data rows whose values line up with the header by position. For three data rows, size is 4.
   */
  private java.util.List m_dataMatrix;
  /**
   * Set by every value getter that reaches the stored value, true when that value was null and
   * false otherwise, and read back by wasNull().
   */
  private boolean wasNull = false;
  /**
   * Index into m_dataMatrix: 0 means before the first row, 1 to size-1 is a data row, and size
   * means after the last row. With size 4, positions 0 to 4 are possible.
   */
  private int m_cursor;

  /**
   * Reads value y (a 1-based column) of row x. x must be a data row, 1 to size-1, so both the
   * before-first and the after-last position fail with "Bad row number". A column outside the row
   * surfaces from List.get as IndexOutOfBoundsException and is rethrown as SQLException. Example:
   * with size 3, getXY(2, 1) returns element 0 of row 2, while getXY(0, 1) throws rather than
   * handing back a ColumnMetadata.
   */
  private Object getXY(int x, int y) throws SQLException
  {
    try {
      if (x > 0 && x < m_dataMatrix.size()) {
        return ((java.util.List) m_dataMatrix.get(x)).get(y-1);
      }
      throw new SQLException("Bad row number: "+x);
    } catch (IndexOutOfBoundsException ex) {
      throw new SQLException("Invalid column number: ");
    }
  }
  /**
   * Read from row 0, so column information is available when the cursor is before the first row or
   * the result has no data rows. getColumnName does not range-check the column number.
   */
  String getColumnName(int column) 
  {
    return ((ColumnMetadata)((java.util.List)m_dataMatrix.get(0)).get(column - 1)).getName();
  }

  /**
   * Returns the type code that the typed getters compare with java.sql.Types constants. Unlike
   * getColumnName, a column number outside the header row is reported as SQLException instead of
   * IndexOutOfBoundsException.
   */
  int getColumnType(int column) throws SQLException
  {
    try {
      return ((ColumnMetadata)((java.util.List)m_dataMatrix.get(0)).get(column - 1)).getType();
    } catch (IndexOutOfBoundsException ex) {
      throw new SQLException("Invalid column number: ");
    }
  }

  /**
   * Keeps the given list itself, not a copy, so later changes to that list show through here. The
   * cursor starts before the first row, so next() or another move is needed before any getter can
   * read a value.
   */
  public LogixResultSet(LogixStatement statement, java.util.List dataMatrix)
  {
    this.statement = statement;
    m_dataMatrix = dataMatrix;
    m_cursor = 0;
  }
  /**
   * Row 0 is rejected. Positive rows are taken as is, and a row beyond the last puts the cursor
   * after last; negative rows count back from the end. With size 4 (three data rows): absolute(3)
   * lands on row 3, absolute(4) goes after last and returns false, absolute(-1) lands on 4-1=3,
   * absolute(-3) lands on 1, and absolute(-4) goes before first and returns false.
   */
  public boolean absolute(int row) throws java.sql.SQLException 
  {
    if (row == 0) 
      throw new SQLException("Bad row number: "+row);
    if (row > 0) {
      if (row >= m_dataMatrix.size()) {
        afterLast();
        return false;
      }
      m_cursor = row;
      return true;
    }
    
    if (-row >= m_dataMatrix.size()) {
      beforeFirst();
      return false;
    }
    m_cursor = m_dataMatrix.size() + row;
    return true;
  }
  /**
   * size is one past the last data row index, which isAfterLast and getRow treat as after last and
   * from which next() does not advance.
   */
  public void afterLast() throws java.sql.SQLException 
  {
    m_cursor = m_dataMatrix.size();
  }
  /**
   * Position 0 is the header row, so it doubles as before first; getXY refuses it, so value
   * getters throw until the cursor moves on.
   */
  public void beforeFirst() throws java.sql.SQLException 
  {
    m_cursor = 0;
  }
  /**
   * This and the other row-change operations throw, because the result set is read only (see
   * getConcurrency).
   */
  public void cancelRowUpdates() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * No warnings are kept. Both clearWarnings and getWarnings throw rather than doing nothing or
   * returning null, so callers have to catch the exception.
   */
  public void clearWarnings() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Drops both references. No closed flag is kept, and isClosed throws rather than reporting the
   * state.
   */
  public void close() throws java.sql.SQLException 
  {
    m_dataMatrix = null;
    statement = null;
  }
  public void deleteRow() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");

  }
  /**
   * Searches the header row in order with an exact, case-sensitive equals and returns the 1-based
   * position of the first match, so with duplicate names the leftmost column wins. Example: header
   * [ID, Name] gives findColumn("Name") = 2, while findColumn("name") throws. Each implemented
   * getter that takes a column name resolves it here.
   */
  public int findColumn(String columnName) throws java.sql.SQLException 
  {
    java.util.List list = (java.util.List)m_dataMatrix.get(0);
    for (int i = 0; i < list.size(); i++) {
      if (((ColumnMetadata) list.get(i)).getName().equals(columnName))
        return i + 1;
    }
    throw new SQLException("Invalid column name: ");
  }
  /**
   * A size below 2 means there is only the header row and no data rows, so the cursor is left
   * before first and false is returned. Otherwise row 1 is the first data row.
   */
  public boolean first() throws java.sql.SQLException 
  {
    if (m_dataMatrix.size() < 2) {
      m_cursor = 0;
      return false;
    }
    m_cursor = 1;
    return true;
  }
  /**
   * Array, stream, BigDecimal, Blob, byte array and Clob access are not implemented, and these
   * getters throw whatever the column.
   */
  public java.sql.Array getArray(int i) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Array getArray(String colName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.InputStream getAsciiStream(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.InputStream getAsciiStream(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.math.BigDecimal getBigDecimal(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.math.BigDecimal getBigDecimal(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.math.BigDecimal getBigDecimal(String columnName, int scale) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.InputStream getBinaryStream(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.InputStream getBinaryStream(String columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Blob getBlob(int i) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Blob getBlob(String colName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * The type is checked first, so a bad column number fails in getColumnType before the value is
   * read. A null value returns false with wasNull set, whatever the column type. BIT values are
   * unboxed directly. INTEGER values count as true only when exactly 1, so 1 gives true and 0, 2
   * or -1 give false. Any other type, such as VARCHAR, throws after wasNull has been cleared.
   */
  public boolean getBoolean(int columnIndex) throws java.sql.SQLException 
  {
    int type = getColumnType(columnIndex);
    Object o = getXY(m_cursor, columnIndex);
    if (o == null) {
      wasNull = true;
      return false;
    }
    wasNull = false;
    if (type == Types.BIT) 
      return ((Boolean) o).booleanValue();
    if (type == Types.INTEGER) 
      return ((Integer)o).intValue() == 1;
    throw new SQLException("Invalid type: ");
  }
  /**
   * Resolves the name with findColumn, which throws for an unknown name, then reads by index; the
   * other name-based getters follow the same pattern.
   */
  public boolean getBoolean(String columnName) throws java.sql.SQLException 
  {
    return getBoolean(findColumn(columnName));
  }
  /**
   * Only INTEGER columns convert. byteValue keeps the low 8 bits, so 300 becomes 44 and 200
   * becomes -56 without an error.
   */
  public byte getByte(int columnIndex) throws java.sql.SQLException 
  {
    int type = getColumnType(columnIndex);
    Object o = getXY(m_cursor, columnIndex);
    if (o == null) {
      wasNull = true;
      return (byte) 0;
    }
    wasNull = false;
    if (type == Types.INTEGER) 
      return ((Integer) o).byteValue();
    throw new SQLException("Invalid type: ");
  }
  public byte getByte(String columnName) throws java.sql.SQLException 
  {
    return getByte(findColumn(columnName));
  }
  public byte[] getBytes(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public byte[] getBytes(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.Reader getCharacterStream(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.Reader getCharacterStream(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Clob getClob(int i) throws java.sql.SQLException 
  {
   throw new SQLException("Not supported");
  }
  public java.sql.Clob getClob(String colName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Fixed at read only, in line with every update method throwing.
   */
  public int getConcurrency() throws java.sql.SQLException 
  {
    return ResultSet.CONCUR_READ_ONLY;
  }

  public String getCursorName() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * No date or time conversion exists: every getDate, getTime and getTimestamp overload throws.
   */
  public java.sql.Date getDate(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Date getDate(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Date getDate(int columnIndex,java.util.Calendar cal) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Date getDate(String columnName, java.util.Calendar cal) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Returns DOUBLE values as stored and widens INTEGER values, so an integer 7 comes back as 7.0.
   * A null value gives 0 with wasNull set.
   */
  public double getDouble(int columnIndex) throws java.sql.SQLException 
  {
    int type = getColumnType(columnIndex);
    Object o = getXY(m_cursor, columnIndex);
    if (o == null) {
      wasNull = true;
      return 0;
    }
    wasNull = false;
    if (type == Types.DOUBLE) 
      return ((Double) o).doubleValue();
    if (type == Types.INTEGER) 
      return ((Integer)o).doubleValue();
    throw new SQLException("Invalid type: ");
  }
  public double getDouble(String columnName) throws java.sql.SQLException 
  {
    return getDouble(findColumn(columnName));
  }
  /**
   * Always forward, since setFetchDirection ignores its argument.
   */
  public int getFetchDirection() throws java.sql.SQLException 
  {
    return ResultSet.FETCH_FORWARD;
  }
  public int getFetchSize() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Works like getDouble, but DOUBLE values are narrowed with floatValue, which can round: a
   * stored double 0.1 comes back as the nearest float.
   */
  public float getFloat(int columnIndex) throws java.sql.SQLException 
  {
    int type = getColumnType(columnIndex);
    Object o = getXY(m_cursor, columnIndex);
    if (o == null) {
      wasNull = true;
      return (float) 0.;
    }
    wasNull = false;
    if (type == Types.DOUBLE) 
      return ((Double)o).floatValue();
    if (type == Types.INTEGER) 
      return ((Integer) o).floatValue();
    throw new SQLException("Invalid type: ");
  }
  public float getFloat(String columnName) throws java.sql.SQLException 
  {
    return getFloat(findColumn(columnName));
  }
  public int getInt(String columnName) throws java.sql.SQLException 
  {
    return getInt(findColumn(columnName));
  }
  /**
   * Only INTEGER columns are accepted, and the stored Integer is unboxed. A DOUBLE column throws
   * rather than being truncated, unlike getDouble, which widens integers.
   */
  public int getInt(int columnIndex) throws java.sql.SQLException 
  {
    int type = getColumnType(columnIndex);
    Object o = getXY(m_cursor, columnIndex);
    if (o == null) {
      wasNull = true;
      return 0;
    } 
    wasNull = false;
    if (type == Types.INTEGER) 
      return (Integer)o;
    throw new SQLException("Invalid type: ");
  }
  /**
   * INTEGER values widen to long without loss. No other type is accepted, not even DOUBLE.
   */
  public long getLong(int columnIndex) throws java.sql.SQLException 
  {
    int type = getColumnType(columnIndex);
    Object o = getXY(m_cursor, columnIndex);
    if (o == null) {
      wasNull = true;
      return (long) 0;
    } 
    wasNull = false;
    if (type == Types.INTEGER) 
      return ((Integer) o).longValue();
    throw new SQLException("Invalid type: ");
  }
  public long getLong(String columnName) throws java.sql.SQLException 
  {
    return getLong(findColumn(columnName));
  }
  /**
   * Creates a new metadata view on each call. The view holds this result set and reads the header
   * row whenever it is asked.
   */
  public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException 
  {
    return new LogixResultSetMetaData(this);
  }
  /**
   * Returns the stored object without consulting the column type, so together with getString it is
   * a way to read VARCHAR or any other type the typed getters reject. The row and column are still
   * checked by getXY.
   */
  public Object getObject(int i) throws java.sql.SQLException 
  {
    Object o = getXY(m_cursor, i);
    if (o == null) {
      wasNull = true;
      return null;
    }
    wasNull = false;
    return o;
  }
  public Object getObject(String colName) throws java.sql.SQLException 
  {
    return getObject(findColumn(colName));
  }
  public Object getObject(int i, java.util.Map map) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public Object getObject(String colName, java.util.Map map) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Ref getRef(int i) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Ref getRef(String colName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Because data rows start at index 1, the cursor is the 1-based row number. Before first (0) and
   * after last (size) both report 0; with size 4, cursor 3 gives 3 and cursor 4 gives 0.
   */
  public int getRow() throws java.sql.SQLException 
  {
    if (m_cursor >= m_dataMatrix.size() || m_cursor == 0)
      return 0;
    return m_cursor;
  }
  public short getShort(String columnName) throws java.sql.SQLException 
  {
    return getShort(findColumn(columnName));
  }
  /**
   * Only INTEGER columns convert. shortValue keeps the low 16 bits, so 70000 becomes 4464 without
   * an error.
   */
  public short getShort(int columnIndex) throws java.sql.SQLException 
  {
    int type = getColumnType(columnIndex);
    Object o = getXY(m_cursor, columnIndex);
    if (o == null) {
      wasNull = true;
      return (short) 0;
    }
    wasNull = false;
    if (type == Types.INTEGER) 
      return ((Integer)o).shortValue();
    throw new SQLException("Invalid type: ");
  }
  public Statement getStatement() throws java.sql.SQLException 
  {
    return statement;
  }
  public String getString(String columnName) throws java.sql.SQLException 
  {
    return getString(findColumn(columnName));
  }
  /**
   * Converts any stored type with toString and skips the type check, so an INTEGER 5 gives "5" and
   * a BIT true gives "true". Only a null value returns null, with wasNull set.
   */
  public String getString(int columnIndex) throws java.sql.SQLException 
  {
    Object obj = getXY(m_cursor, columnIndex);
    if (obj == null) {
      wasNull = true;
      return null;
    }
    wasNull = false;
    return obj.toString();
  }
  public java.sql.Time getTime(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Time getTime(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Time getTime(String columnName, java.util.Calendar cal) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Timestamp getTimestamp(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Timestamp getTimestamp(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Timestamp getTimestamp(String columnName, java.util.Calendar cal) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Throws instead of reporting a type, although absolute, previous and relative move the cursor
   * in both directions.
   */
  public int getType() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");

  }
  public java.net.URL getURL(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.net.URL getURL(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.InputStream getUnicodeStream(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.InputStream getUnicodeStream(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.SQLWarning getWarnings() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void insertRow() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * True whenever the cursor is at size or beyond. With no data rows, the starting cursor 0 is
   * before first, not after last.
   */
  public boolean isAfterLast() throws java.sql.SQLException 
  {
    if (m_cursor >= m_dataMatrix.size())
      return true;
    return false;
  }
  /**
   * Any cursor below 1, which here means 0, counts as before first; this includes a result with no
   * data rows before any move.
   */
  public boolean isBeforeFirst() throws java.sql.SQLException 
  {
    if (m_cursor < 1)
      return true;
    return false;
  }
  /**
   * Compares with index 1 because index 0 is the header row.
   */
  public boolean isFirst() throws java.sql.SQLException 
  {
    if (m_cursor == 1)
      return true;
    return false;
  }
  /**
   * The cursor > 0 check matters only when there are no data rows: then size - 1 is 0, the
   * before-first position, which must not count as last.
   */
  public boolean isLast() throws java.sql.SQLException 
  {
    // row 0 holds the column metadata, so the last data row is size - 1
    if (m_cursor > 0 && m_cursor == m_dataMatrix.size() - 1)
      return true;
    return false;
  }
  /**
   * With no data rows, the cursor is set to 1, which equals size and so reads as after last in
   * isAfterLast and getRow, and false is returned. Otherwise the last data row is size - 1; with
   * size 4 that is row 3.
   */
  public boolean last() throws java.sql.SQLException 
  {
    if (m_dataMatrix.size() < 2) {
      m_cursor = 1;
      return false;
    }
    m_cursor = m_dataMatrix.size() - 1;
    return true;
  }
  public void moveToCurrentRow() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void moveToInsertRow() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Stops at the last data row, size - 1: from there, or from after last, the cursor goes to size
   * and false is returned. With size 3, calls move 0 to 1 and 1 to 2, each returning true, then 2
   * to 3, returning false. With only the header row, the first call already returns false.
   */
  public boolean next() throws java.sql.SQLException 
  {
    if (m_cursor >= m_dataMatrix.size() - 1) {
      afterLast();
      return false;
    }
    m_cursor++;
    return true;
  }
  /**
   * From position 0 nothing changes and false is returned. Since no other method sets a negative
   * position, the cursor never goes below 0.
   */
  public boolean previous() throws java.sql.SQLException 
  {
    // From after last (size), one step lands on the last data row. From row 1, it moves to 0,
    // which is before first, and returns false.
    if (m_cursor <= 0)
      return false;
    m_cursor--;
    return m_cursor > 0;
  }
  public void refreshRow() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Adds the offset to the cursor and clamps: a position past the last data row moves after last
   * and a position below 1 moves before first, both returning false. With size 4 and the cursor on
   * row 2, relative(1) gives row 3, relative(2) gives 4 and so after last, and relative(-2) gives
   * 0 and so before first. relative(0) keeps row 2 and returns true.
   */
  public boolean relative(int rows) throws java.sql.SQLException 
  {
    int newpos = rows + m_cursor;
    if (newpos >= m_dataMatrix.size()) {
      afterLast();
      return false;
    } else if (newpos < 1) {
      beforeFirst();
      return false;
    }
    m_cursor = newpos;
    return true;
  }
  public boolean rowDeleted() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public boolean rowInserted() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public boolean rowUpdated() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Ignores the requested direction rather than throwing, so a caller that sets one is not
   * stopped, and getFetchDirection keeps reporting forward.
   */
  public void setFetchDirection(int direction) throws java.sql.SQLException 
  {
    ;
  }
  public void setFetchSize(int rows) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateArray(String colName, java.sql.Array x) throws java.sql.SQLException 
  {
   throw new SQLException("Not supported");
  }
  public void updateArray(int columnIndex, java.sql.Array x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateAsciiStream(String columnName, java.io.InputStream x, 
      int length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateAsciiStream(int columnIndex, java.io.InputStream x, 
      int length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBigDecimal(String columnName, 
      java.math.BigDecimal x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBigDecimal(int columnIndex, 
      java.math.BigDecimal x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBinaryStream(int columnIndex,
      java.io.InputStream x, int length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBinaryStream(String columnName,
      java.io.InputStream x, int length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBlob(int columnIndex, java.sql.Blob x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBlob(String columnblob, java.sql.Blob blob) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBoolean(int columnIndex, boolean x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBoolean(String columnName, boolean x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateByte(int columnIndex, byte x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateByte(String columnName, byte x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBytes(int columnIndex, byte x[]) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBytes(String columnName, byte x[]) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateCharacterStream(int columnIndex,
      java.io.Reader x, int length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateCharacterStream(String columnName,
      java.io.Reader reader, int length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateClob(String columnName, java.sql.Clob x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateClob(int columnIndex, java.sql.Clob x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateDate(int columnIndex, java.sql.Date x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateDate(String columnName, java.sql.Date x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateDouble(int columnIndex, double x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateDouble(String columnName, double x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateFloat(String columnName, float x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateFloat(int columnIndex, float x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateInt(String columnName, int x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateInt(int columnIndex, int x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateLong(int columnIndex, long x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateLong(String columnName, long x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNull(String colName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNull(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateObject(String columnName, Object x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateObject(int columnIndex, Object x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateObject(int columnIndex, Object x, 
      int scale) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateObject(String columnName, Object x, 
      int scale) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateRef(int colIndex, java.sql.Ref ref) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateRef(String colName, java.sql.Ref ref) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateRow() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateShort(int columnIndex, short x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateShort(String columnName, short x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateString(int columnIndex, String x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateString(String columnName, String x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateTime(String columnName, java.sql.Time x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateTime(int columnIndex, java.sql.Time x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateTimestamp(String columnName,java.sql.Timestamp x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Reports the null state of the last value actually read. A getter that throws in getColumnType,
   * findColumn or getXY leaves it unchanged, and a getter that throws for a wrong type has already
   * set it to false.
   */
  public boolean wasNull() throws java.sql.SQLException 
  {
    return wasNull;
  }
  /**
   * Typed getObject, like the Map-based overloads, is not implemented; only getObject(int) and
   * getObject(String) return values.
   */
  public <T> T getObject(int columnIndex, Class<T> type) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public <T> T getObject(String columnName, Class<T> type) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public int getHoldability() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public boolean isClosed() throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * The N-prefixed character getters, RowId and SQLXML access all throw, unlike getString.
   */
  public java.io.Reader getNCharacterStream(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.io.Reader getNCharacterStream(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.NClob getNClob(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.NClob getNClob(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public String getNString(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public String getNString(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.RowId getRowId(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.RowId getRowId(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.SQLXML getSQLXML(int columnIndex) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public java.sql.SQLXML getSQLXML(String columnName) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateAsciiStream(String columnName, java.io.InputStream x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateAsciiStream(String columnName, java.io.InputStream x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBinaryStream(String columnName, java.io.InputStream x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBinaryStream(String columnName, java.io.InputStream x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBlob(int columnIndex, java.io.InputStream x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBlob(String columnName, java.io.InputStream x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBlob(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateBlob(String columnName, java.io.InputStream x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateCharacterStream(String columnName, java.io.Reader x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateCharacterStream(String columnName, java.io.Reader x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateClob(int columnIndex, java.io.Reader x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateClob(String columnName, java.io.Reader x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateClob(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateClob(String columnName, java.io.Reader x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNCharacterStream(String columnName, java.io.Reader x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNCharacterStream(String columnName, java.io.Reader x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNClob(int columnIndex, java.sql.NClob x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNClob(String columnName, java.sql.NClob x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNClob(int columnIndex, java.io.Reader x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNClob(String columnName, java.io.Reader x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNClob(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNClob(String columnName, java.io.Reader x, long length) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNString(int columnIndex, String x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateNString(String columnName, String x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateRowId(int columnIndex, java.sql.RowId x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateRowId(String columnName, java.sql.RowId x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateSQLXML(int columnIndex, java.sql.SQLXML x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public void updateSQLXML(String columnName, java.sql.SQLXML x) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  /**
   * Neither wrapper query answers: unwrap and isWrapperFor both throw.
   */
  public <T> T unwrap(Class<T> iface) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }
  public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException 
  {
    throw new SQLException("Not supported");
  }

  /**
   * Hands out the backing list itself so LogixResultSetMetaData can count the header entries.
   * Protected access also lets any class in this package call it.
   */
  protected List getDataMatrix() 
  {
		return m_dataMatrix;
	}
}
