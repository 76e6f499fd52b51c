/*
 * Tests one column of a row against a constant parsed from query text, and decides whether a tree
 * branch should still be entered. The constructor converts the text according to the column,
 * satisfy applies the chosen Operator, and isPerspectiveBranch prunes branches using Level and
 * Path. Each Operator receives the constant first and the row value second, so its comparisons
 * read reversed.
 */
package com.ab.internal.logix.jdbc.parser;

import java.sql.SQLException;

/**
 * Impementacja warunków porównuj¹cych dane w wierszu z podanymi lub przek¹zanymi
 * jako parametr... 
 * 
 * 
 */
class CompareCondition implements Condition {

	public static final int OPERATOR_EQUAL = 0;

	public static final int OPERATOR_NOT_EQUAL = 1;

	public static final int OPERATOR_LESS = 2;

	public static final int OPERATOR_MAJOR = 3;

	public static final int OPERATOR_EQUAL_LESS = 4;

	public static final int OPERATOR_EQUAL_MAJOR = 5;

	private final Operator operator;

	private Column column;

	private Object parameter;

	/**
	 * Tworzy obiekt porównuj¹cy, gdzie pierwsz¹ porównywana wartoœæ jest czymœ
	 * co przys³ano w param, albo int_value, albo level.
	 * 
	 * @param operator
	 * @param column
	 * @param param
	 * @throws Exception
	 */
	public CompareCondition(Operator operator, Column column, String param)
			throws Exception {
		this.operator = operator;
		this.column = column;
		// The parameter becomes an Integer for IntValue and Level, a Double for DoubleValue, a
		// Boolean for BooleanValue, and stays the raw string otherwise. Text that cannot be parsed
		// becomes an SQLException.
		if (column.equals(Column.INT_VALUE) || column.equals(Column.LEVEL)) {
			try {
				parameter = Integer.valueOf(param);
			} catch (NumberFormatException e) {
				throw new SQLException(new StringBuffer(
						"Invalid parameter: ").append(param).toString());
			}
		} else if (column.equals(Column.DOUBLE_VALUE)) {
			try {
				parameter = Double.valueOf(param);
			} catch (NumberFormatException e) {
				throw new SQLException(new StringBuffer(
						"Invalid parameter: ").append(param).toString());
			}
		} else if (column.equals(Column.BOOLEAN_VALUE)) {
			// Only the exact lowercase strings true and false are accepted; TRUE or 1 raise
			// SQLException.
			if (param.equals("true")) {
				parameter = new Boolean(true);
			} else if (param.equals("false")) {
				parameter = new Boolean(false);
			} else {
				throw new SQLException(new StringBuffer(
						"Invalid parameter: ").append(param).toString());
			}
		} else {
			parameter = param;
		}
	}

	public boolean satisfy(Row row) {
		Object argument = row.getItem(column);
		// A row with no value in the column never satisfies the condition.
		if (argument == null)
			return false;
		return operator.compare(parameter, argument);
	}

	public boolean isPerspectiveBranch(Row row) {
		int rowLevel, condLevel;
		// For Level, EQUAL and EQUAL_LESS enter a branch only while rowLevel is below condLevel.
		// With condLevel 3, rows at levels 0 to 2 are entered and a row at level 3 is not.
		// NOT_EQUAL, MAJOR and EQUAL_MAJOR always enter.
		if (column.equals(Column.LEVEL)) {
			rowLevel = ((Integer) row.getItem(column)).intValue();
			condLevel = ((Integer) parameter).intValue();
			if (operator.equals(EQUAL)) {
				if (rowLevel < condLevel)
					return true;
				return false;
			} else if (operator.equals(NOT_EQUAL)) {
				return true;
			} else if (operator.equals(LESS)) {
				// LESS stops one level earlier: with condLevel 3, a row at level 1 is entered (1 <
				// 2) but one at level 2 is not.
				if (rowLevel < condLevel - 1)
					return true;
				return false;
			} else if (operator.equals(MAJOR)) {
				return true;
			} else if (operator.equals(EQUAL_LESS)) {
				if (rowLevel < condLevel)
					return true;
				return false;
			} else if (operator.equals(EQUAL_MAJOR)) {
				return true;
			} else {
				throw new RuntimeException("Unknown operator");
			}
		} else if (operator.equals(EQUAL) && column.equals(Column.PATH)) {
			// For an EQUAL test on the path, a branch is entered when the parameter without its
			// last character starts with the branch's path.
			String param = (String) parameter;
			return param.substring(0, param.length() - 1).startsWith(
					(String) row.getItem(column));
		} else {
			// Other columns and operators do not prune, so every branch is entered.
			return true;
		}
	}

	public static final Operator EQUAL = new Operator("EQUAL") {
		protected boolean compare(Object op1, Object op2) {
			return op1.equals(op2);
		}
	};

	public static final Operator NOT_EQUAL = new Operator("NOT_EQUAL") {
		protected boolean compare(Object op1, Object op2) {
			return !op1.equals(op2);
		}
	};

	public static final Operator LESS = new Operator("LESS") {
		protected boolean compare(Object op1, Object op2) {
			// op1 is the parameter, so LESS holds when the row value is below it. For example,
			// parameter 10 and row value 7 gives 10 > 7, which is true. A string parameter throws
			// RuntimeException.
			if (op1 instanceof Integer) {
				if (((Integer) op1).intValue() > ((Integer) op2).intValue())
					return true;
				return false;
			} else if (op1 instanceof Double) {
				if (((Double) op1).doubleValue() > ((Double) op2)
						.doubleValue()) {
					return true;
				}
				return false;
			}
			throw new RuntimeException("Invalid type of argument");
		}
	};

	public static final Operator MAJOR = new Operator("MAJOR") {
		protected boolean compare(Object op1, Object op2) {
			// This mirrors LESS: it is true when the row value exceeds the parameter.
			if (op1 instanceof Integer) {
				if (((Integer) op1).intValue() < (((Integer) op2).intValue()))
					return true;
				return false;
			} else if (op1 instanceof Double) {
				if ((((Double) op1).doubleValue() < (((Double) op2)
						.doubleValue()))) {
					return true;
				}
				return false;
			}
			throw new RuntimeException("Invalid type of argument");
		}
	};

	public static final Operator EQUAL_LESS = new Operator("EQUAL_LESS") {
		protected boolean compare(Object op1, Object op2) {
			if (op1 instanceof Integer) {
				if (((Integer) op1).intValue() >= (((Integer) op2).intValue()))
					return true;
				return false;
			} else if (op1 instanceof Double) {
				if (((Double) op1).doubleValue() >= (((Double) op2)
						.doubleValue())) {
					return true;
				}
				return false;
			}
			throw new RuntimeException("Invalid type of argument");
		}
	};

	public static final Operator EQUAL_MAJOR = new Operator("EQUAL_MAJOR") {
		protected boolean compare(Object op1, Object op2) {
			if (op1 instanceof Integer) {
				if (((Integer) op1).intValue() <= (((Integer) op2).intValue()))
					return true;
				return false;
			} else if (op1 instanceof Double) {
				if((((Double)op1).doubleValue()<=(((Double)op2).doubleValue()))){
					return true;
				}
				return false;
			}
			throw new RuntimeException("Invalid type of argument");
		}
	};

	/**
	 * Operators are singletons, and isPerspectiveBranch compares them by identity. Subclasses
	 * implement compare with the parameter as op1 and the row value as op2.
	 */
	public static abstract class Operator {

		protected String name;

		public Operator(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}

		protected abstract boolean compare(Object op1, Object op2);

	}

}
