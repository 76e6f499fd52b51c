package com.ab.internal.logix.jdbc.parser;

/**
 * <p>
 * Interfejs, który skutecznie implementuj¹, podwalinki warunków Where...
 * </p>
 * 
 * 
 */
interface Condition {

	/**
	 * <p>
	 * Sprawdza czy Row spe³nia ten warunek
	 * </p>
	 * 
	 * @param row
	 */
	boolean satisfy(Row row);

	/**
	 * <p>
	 * Sprawdza czy wiersz note jest wêz³em podanej perspektywy(czyli w istocie
	 * tym co ma perspektywa przekazana w parametrze)
	 * </p>
	 * 
	 * @param row
	 */
	boolean isPerspectiveBranch(Row row);
}
