package com.ab.internal.logix.jdbc.parser;

/**
 * <p>
 * Columns of the virtual table.
 * </p>
 * 
 * 
 */
class Column {

	/**
	 * The third argument is a java.sql.Types code: 12 VARCHAR, 4 INTEGER, 8 DOUBLE, -7 BIT. The
	 * second argument is the column position, 0 to 7.
	 */
	public static final Column NAME = new Column("Name", 0, 12);

	public static final Column PATH = new Column("Path", 1, 12);

	public static final Column TYPE = new Column("Type", 2, 12);
	
	public static final Column LEVEL = new Column("Level", 3, 4);
	
	public static final Column STRING_VALUE = new Column("StringValue", 4, 12);
	
	public static final Column INT_VALUE = new Column("IntValue", 5, 4);
	
	public static final Column DOUBLE_VALUE = new Column("DoubleValue", 6, 8);
	
	public static final Column BOOLEAN_VALUE = new Column("BooleanValue", 7, -7);
	
	private String name;
	
	private int columnNumber;
	
	private int sqlType;

	/**
	 * The constructor is private, so only these eight instances exist, and both == and equals
	 * compare identity.
	 */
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
	
	int getSqlType() {
		return sqlType;
	}
}
