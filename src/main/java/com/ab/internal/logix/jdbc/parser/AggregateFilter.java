/*
 * Computes one aggregate (COUNT, SUM, MIN, MAX or AVG) over the rows passed one by one to
 * processRow, keeping the running result in actualValue. getData reads the result, and
 * createMetadata gives the SQL type of the result column. Level and IntValue items are cast to
 * Integer and DoubleValue items to Double. MIN, MAX, SUM and AVG skip null items.
 */
package com.ab.internal.logix.jdbc.parser;

/**
 * Filtr wykorzystywany przez funkcjê agregujac¹(sum, count, min, max, avg).
 * 
 * 
 */
class AggregateFilter extends RowFilter implements RowInput {

	public static final Type COUNT = new Type("COUNT");
	public static final Type AVG = new Type("AVG");
	public static final Type SUM = new Type("SUM");
	public static final Type MIN = new Type("MIN");
	public static final Type MAX = new Type("MAX");

	private Type aggregType;
	/**
	 * This is the number of counted rows for COUNT, and the number of values averaged so far for
	 * AVG.
	 */
	private int count;
	private Object actualValue = null;

	public AggregateFilter(Type type, Column column) {
		super(column);
		aggregType = type;
		name = new StringBuffer(String.valueOf(aggregType.getName())).append(
				"(").append(column.getName()).append(")").toString();
	}

	public AggregateFilter(Type type, Column column, String name) {
		super(column, name);
		aggregType = type;
	}

	public AggregateFilter(String name) {
		super(null, name);
		aggregType = AggregateFilter.COUNT;
	}

	public AggregateFilter() {
		super(null);
		aggregType = AggregateFilter.COUNT;
		name = new StringBuffer(String.valueOf(aggregType.getName()))
				.append("(*)").toString();
	}

	public Object getData() {
		// With COUNT and no rows yet, the result is Integer 0; other aggregates return null until
		// a non-null value arrives.
		if (aggregType.equals(AggregateFilter.COUNT) && actualValue == null) {
			actualValue = new Integer(count);
		}
		return actualValue;
	}

	public void processRow(Row input) {
		if (aggregType.equals(MIN) || aggregType.equals(MAX)) {
			if (input.getItem(column) == null)
				return;
			// For MIN and MAX, the first non-null value seeds the result, and later values replace
			// it only when smaller or larger.
			if (actualValue == null) {
				actualValue = input.getItem(column);
				return;
			}
			if (column.equals(Column.LEVEL) || column.equals(Column.INT_VALUE)) {
				if (aggregType.equals(MIN)) {
					if (((Integer) input.getItem(column)).compareTo((Integer) actualValue) < 0) {
						actualValue = input.getItem(column);
					}
				} else {
					if (((Integer) input.getItem(column)).compareTo((Integer) actualValue) > 0) {
						actualValue = input.getItem(column);
					}
				}
			} else if (column.equals(Column.DOUBLE_VALUE)) {
				if (aggregType.equals(MIN)) {
					if (((Double) input.getItem(column)).compareTo((Double) actualValue) < 0) {
						actualValue = input.getItem(column);
					}
				} else {
					if (((Double) input.getItem(column)).compareTo((Double) actualValue) > 0) {
						actualValue = input.getItem(column);
					}
				}
			} else {
				throw new RuntimeException("Unexpected column.");
			}

		} else if (aggregType.equals(COUNT)) {
			// A null column means COUNT(*), which counts every row; otherwise rows whose item is
			// null are not counted.
			if (column == null) {
				count++;
				actualValue = new Integer(count);
			} else if (input.getItem(column) != null) {
				count++;
				actualValue = new Integer(count);
			}
		} else if (aggregType.equals(SUM)) {
			if (input.getItem(column) != null) {
				if (actualValue == null) {
					// The running sum starts from a zero of the column's type, so an integer
					// column yields an Integer and a double column yields a Double.
					actualValue = (column.equals(Column.LEVEL) || column.equals(Column.INT_VALUE)) ? (Object) new Integer(0) : new Double(0);
				}
				if (column.equals(Column.LEVEL) || column.equals(Column.INT_VALUE)) {
					actualValue = new Integer(((Integer) actualValue).intValue() + ((Integer) input.getItem(column)).intValue());
				} else {
					actualValue = new Double(((Double) actualValue).doubleValue() + ((Double) input.getItem(column)).doubleValue());
				}
			}
		} else {
			// Any Type other than the four above is AVG, since the private constructor allows only
			// the five constants.
			if (input.getItem(column) != null) {
				double newValue = (column.equals(Column.LEVEL) || column.equals(Column.INT_VALUE)) ? ((Integer) input.getItem(column)).doubleValue() : ((Double) input.getItem(column)).doubleValue();

				// The mean is updated incrementally: for values 2, 4 and 9 it goes 2.0, then
				// (2*1+4)/2 = 3.0, then (3*2+9)/3 = 5.0, while count becomes 1, 2, 3.
				if (actualValue == null) {
					actualValue = new Double(newValue);
				} else {
					// liczenie avg
					actualValue = new Double((((Double) actualValue).doubleValue() * count + newValue) / (count + 1));
				}
				count++;
			}
		}
	}

	public ColumnMetadata createMetadata() {
		int sqlType;

		if (aggregType.equals(COUNT)) {
			sqlType = java.sql.Types.INTEGER;
		} else if (aggregType.equals(AVG)) {
			sqlType = java.sql.Types.DOUBLE;
		} else {
			sqlType = column.getSqlType();
		}

		return new ColumnMetadata(name, sqlType);
	}

	public String toString() {
		return new StringBuffer("AggregateFilter: ").append(name).toString();
	}

	/**
	 * Types are compared by identity, because equals is not overridden; this works because only
	 * the constants exist.
	 */
	public static class Type {
		private String name;

		private Type(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
