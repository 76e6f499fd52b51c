package com.ab.internal.logix.jdbc.parser;

//---------------------------------------------------
// SYMBOLS CONSTANTS
//---------------------------------------------------

public class sym {
	public static final int EQUAL = 12;
	public static final int OR = 20;
	public static final int NOT_EQUAL = 13;
	public static final int LPAREN = 25;
	public static final int UPDATE = 5;
	public static final int LESS = 14;
	public static final int TYPE_COLUMN = 30;
	public static final int STAR = 22;
	public static final int WHERE = 4;
	public static final int RPAREN = 26;
	public static final int NOT = 21;
	public static final int SEMICOLON = 24;
	public static final int AND = 19;
	public static final int NAME_COLUMN = 28;
	public static final int MAJOR = 15;
	public static final int SELECT = 2;
	public static final int DOUBLE_COLUMN = 34;
	public static final int MIN = 7;
	public static final int PATH_COLUMN = 29;
	public static final int EOF = 0;
	public static final int EQUAL_LESS = 16;
	public static final int error = 1;
	public static final int INT_COLUMN = 33;
	public static final int LIKE = 18;
	public static final int FROM = 3;
	public static final int AVG = 11;
	public static final int SUM = 10;
	public static final int EQUAL_MAJOR = 17;
	public static final int BOOLEAN_COLUMN = 35;
	public static final int TEXT_VALUE = 39;
	public static final int LEVEL_COLUMN = 31;
	public static final int COUNT = 9;
	public static final int AS = 27;
	public static final int MAX = 8;
	public static final int COMMA = 23;
	public static final int COLUMN_NAME = 38;
	public static final int SET = 6;
	public static final int NUMBER_VALUE = 36;
	public static final int STRING_COLUMN = 32;
	public static final int BOOLEAN_VALUE = 37;
}
