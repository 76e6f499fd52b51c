package com.ab.internal.logix.jdbc.parser;

/**
 * Implementacja warunków z³o¿onych ... czyli takich co wymagaj¹ spe³nienia
 * kilku warunków niekoniecznie równoczeœnie...
 * 
 * 
 */
class CompositeCondition implements Condition {

	public static final int AND = 0;

	public static final int OR = 1;

	public static final int NOT = 2;

	private int type;

	private Condition leftCondition;

	private Condition rightCondition;

	/**
	 * NOT uses only the left condition, so right is never read for NOT.
	 */
	CompositeCondition(int type, Condition left, Condition right)
			throws Exception {
		if (type != AND && type != OR && type != NOT) {
			throw new Exception(new StringBuffer(
					"Unknown type composite condition: ").append(type).append(
					" ,supported are AND or OR. ").toString());
		}
		this.type = type;
		leftCondition = left;
		rightCondition = right;
	}

	/**
	 * AND and OR short-circuit, so the right condition is not evaluated when the left one already
	 * decides the result.
	 */
	public boolean satisfy(Row row) {
		if (type == AND) {
			if (leftCondition.satisfy(row))
				if (rightCondition.satisfy(row))
					return true;
			return false;
		} else if (type == OR) {
			if (leftCondition.satisfy(row) || rightCondition.satisfy(row)) {
				return true;
			}
			return false;
		} else {
			//NOT
			return !leftCondition.satisfy(row);
		}
	}
	
	/**
	 * NOT enters every branch: a branch the left condition prunes may still hold rows that fail it.
	 */
	public boolean isPerspectiveBranch(Row row) {
		if (type == AND) {
			if (leftCondition.isPerspectiveBranch(row))
				if (rightCondition.isPerspectiveBranch(row))
					return true;
			return false;
		} else if (type == OR) {
			if (leftCondition.isPerspectiveBranch(row) || rightCondition.isPerspectiveBranch(row)) {
				return true;	
			}
			return false;
		}else {
			//NOT		
			return true;
		}
	}
}
