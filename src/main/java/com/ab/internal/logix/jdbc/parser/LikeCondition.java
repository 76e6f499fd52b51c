package com.ab.internal.logix.jdbc.parser;

import java.sql.SQLException;

/**
 * Implementacja warunków LIKE, które powinny mieæ mo¿liwoœæ jak¹œ tam proste
 * zast¹pienia w nazwie... Proste mo¿e oznaczaæ ,¿e np %Data% w ka¿dym wierszu
 * bêdzie oznacza³o szukanie wyst¹pieñ 'Data', czyli nie ma specjalnej zasady
 * która mówi¿e musze byæ na pocz¹tku i na koñcu tyle i tyle znaków.
 * 
 * 
 */
class LikeCondition implements Condition {

	private static final int START_WITH = 0;

	private static final int END_WITH = 1;

	private static final int START_AND_END_WITH = 2;

	private static final int EQUALS = 3;

	private Column column;

	private int type;

	private String parameter;

	/**
	 * Only a leading or trailing "%" acts as a wildcard; a "%" in the middle is literal. So "%ab%"
	 * means contains "ab", "ab%" starts with, "%ab" ends with, and anything else must match
	 * exactly. A lone "%" ends with the empty string, so it matches every non-null value.
	 */
	public LikeCondition(Column column, String param) throws Exception {
		parameter = param;
		this.column = column;
		if (parameter.startsWith("%")) {
			// a lone "%" is treated as END_WITH with an empty suffix
			if (parameter.endsWith("%") && parameter.length() > 1) {
				type = START_AND_END_WITH;
			} else {
				type = END_WITH;
			}
		} else {
			if (parameter.endsWith("%")) {
				type = START_WITH;
			} else {
				type = EQUALS;
			}
		}
		// Only string-valued columns are accepted. The check runs after the type is chosen, so a
		// null param fails before the column is checked.
		if (column.equals(Column.PATH) || column.equals(Column.TYPE)
				|| column.equals(Column.STRING_VALUE) || column.equals(Column.NAME)) {
		} else {
			throw new SQLException("Unsupported column for this condition.");
		}
	}

	public boolean satisfy(Row row) {
		// A row without a value in this column, such as a branch, is skipped.
		if (row.getItem(column) == null)
			return false;
		switch (type) {
		case START_WITH:
			return ((String) row.getItem(column)).startsWith(parameter
					.substring(0, parameter.length() - 1));
		case END_WITH:
			return ((String) row.getItem(column)).endsWith(parameter
					.substring(1));
		case START_AND_END_WITH:
			return (((String) row.getItem(column)).indexOf(parameter.substring(
					1, parameter.length() - 1)) != -1) ? true : false;
		case EQUALS:
			// Comparing from the parameter side makes a null row value give false.
			return (parameter
					.equals((String) row.getItem(column))) ? true : false;
		default:
			throw new RuntimeException("Unknown type");
		}
	}

	public boolean isPerspectiveBranch(Row row) {
		if (column.equals(Column.PATH)) {
			switch (type) {
			case START_WITH:
				// A branch is entered when it lies under the prefix or on the way to it.
				return ((String) row.getItem(column)).startsWith(parameter
						.substring(0, parameter.length() - 1))
						|| parameter.startsWith((String) row.getItem(column));
			case END_WITH:
				return true;
			case START_AND_END_WITH:
				return true;
			case EQUALS:
				// For an exact PATH match this keeps a branch when the parameter minus its last
				// character starts with the row's path, following the same rule as
				// CompareCondition. An empty parameter throws StringIndexOutOfBoundsException.
				return parameter.substring(0, parameter.length() - 1)
						.startsWith((String) row.getItem(column));
			default:
				throw new RuntimeException("Unknown type");
			}
		} else {
			return true;
		}
	}

}
