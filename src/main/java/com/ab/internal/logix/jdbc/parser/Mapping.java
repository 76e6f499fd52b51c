/*
 * Holds one column assignment parsed from query text and writes it into the tag behind a row. Only
 * IntValue, DoubleValue and BooleanValue are accepted. The value is parsed to an Integer, Double
 * or Boolean up front, so set does no parsing.
 */
package com.ab.internal.logix.jdbc.parser;

import com.ab.logix.tags.DataType;
import com.ab.logix.tags.Tag;

import java.io.IOException;
import java.sql.SQLException;

class Mapping {
	Column column;

	Object value;

	public Mapping(Column col, String val) throws SQLException {
		column = col;
		if (column.equals(Column.INT_VALUE)) {
			try {
				value = Integer.valueOf(val);
			} catch (NumberFormatException e) {
				throw new SQLException(new StringBuffer(
						"Invalid parameter: ").append(val).toString());
			}
		} else if (column.equals(Column.DOUBLE_VALUE)) {
			try {
				value = Double.valueOf(val);
			} catch (NumberFormatException e) {
				throw new SQLException(new StringBuffer(
						"Invalid parameter: ").append(val).toString());
			}
		} else if (column.equals(Column.BOOLEAN_VALUE)) {
			if (val.equals("true")) {
				value = new Boolean(true);
			} else if (val.equals("false")) {
				value = new Boolean(false);
			} else {
				throw new SQLException(new StringBuffer(
						"Invalid parameter: ").append(val).toString());
			}
		} else {
			throw new SQLException(new StringBuffer(
							"Invalid parameter: ").append(val).toString());
		}
	}

	public void set(Row row) throws IOException {
		Tag tag = row.getTag();
		// Only tags without members are written, and only when the tag's element data type matches
		// the column; tags of any other type are left unchanged.
		if (!tag.hasMembers()) {
			if (column == Column.INT_VALUE) {
				if (tag.getElementDataType() == DataType.INT) {
					// Integers are narrowed to the tag's width: 300 written to an INT stays 300,
					// but written to a SINT, byteValue gives 44.
					tag.writeShort(((Integer) value).shortValue());
				} else if (tag.getElementDataType() == DataType.DINT) {
					tag.writeInt(((Integer) value).intValue());
				} else if (tag.getElementDataType() == DataType.SINT) {
					tag.writeByte(((Integer) value).byteValue());
				}
			} else if (column == Column.DOUBLE_VALUE) {
				if (tag.getElementDataType() == DataType.REAL) {
					// The double is narrowed to a float for REAL tags, so any precision beyond a
					// float is lost.
					tag.writeFloat(((Double) value).floatValue());
				}
			} else if (column == Column.BOOLEAN_VALUE) {
				if (tag.getElementDataType() == DataType.BOOL) {
					tag.writeBoolean(((Boolean)value).booleanValue());
				}
			}
		}
	}

}
