package com.ab.internal.logix.jdbc.parser;

/**
 * Name and java.sql.Types type of one result column. Row 0 of a query result holds one per
 * column.
 */
public class ColumnMetadata {

	private String name;

	private int type;

	ColumnMetadata(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
