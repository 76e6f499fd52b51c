/*
 * Defines the fixed set of eight columns of the virtual table, each with a display name, a
 * position and a java.sql.Types code. The constructor is private, so the constants are the only
 * instances. Because equals is not overridden, comparing with == or with equals gives the same
 * result.
 */
package com.ab.internal.logix.jdbc.parser;

import java.sql.Types;

/**
 * <p>
 * Columns of the virtual table.
 * </p>
 * 
 * 
 */
class Column {

	/**
	 * The second argument is the column position, 0 to 7; the third is a java.sql.Types code.
	 */
	public static final Column NAME = new Column("Name", 0, Types.VARCHAR);

	public static final Column PATH = new Column("Path", 1, Types.VARCHAR);

	public static final Column TYPE = new Column("Type", 2, Types.VARCHAR);
	
	public static final Column LEVEL = new Column("Level", 3, Types.INTEGER);
	
	public static final Column STRING_VALUE = new Column("StringValue", 4, Types.VARCHAR);
	
	public static final Column INT_VALUE = new Column("IntValue", 5, Types.INTEGER);
	
	public static final Column DOUBLE_VALUE = new Column("DoubleValue", 6, Types.DOUBLE);
	
	public static final Column BOOLEAN_VALUE = new Column("BooleanValue", 7, Types.BIT);
	
	private String name;
	
	private int columnNumber;
	
	private int sqlType;

	private Column(String name, int columnNumber, int sqlType) {
		this.name = name;
		this.columnNumber = columnNumber;
		this.sqlType = sqlType;
	}
	
	public String getName() {
		return name;
	}
	
	int getColumnNumber() {
		return columnNumber;
	}
	
	/**
	 * AggregateFilter uses this as the result type of SUM, MIN and MAX.
	 */
	int getSqlType() {
		return sqlType;
	}
}
