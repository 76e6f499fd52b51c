// Regenerate LexanSQL.java from the project root: java -cp $HOME/.m2/repository/de/jflex/jflex/1.9.1/jflex-1.9.1.jar:$HOME/.m2/repository/com/github/vbmacher/java-cup-runtime/11b-20160615-3/java-cup-runtime-11b-20160615-3.jar jflex.Main --nobak -d src/main/java/com/ab/internal/logix/jdbc/parser src/main/jflex/LexanSQL.flex
package com.ab.internal.logix.jdbc.parser;

import java.sql.SQLException;

import java_cup.runtime.Symbol;

%%

%public
%class LexanSQL
%cup
%caseless
%yylexthrow SQLException

%%

"SELECT"         { return new Symbol(sym.SELECT); }
"FROM"           { return new Symbol(sym.FROM); }
"WHERE"          { return new Symbol(sym.WHERE); }
"UPDATE"         { return new Symbol(sym.UPDATE); }
"SET"            { return new Symbol(sym.SET); }
"MIN"            { return new Symbol(sym.MIN); }
"MAX"            { return new Symbol(sym.MAX); }
"COUNT"          { return new Symbol(sym.COUNT); }
"SUM"            { return new Symbol(sym.SUM); }
"AVG"            { return new Symbol(sym.AVG); }
"="              { return new Symbol(sym.EQUAL); }
"<>"             { return new Symbol(sym.NOT_EQUAL); }
"<"              { return new Symbol(sym.LESS); }
">"              { return new Symbol(sym.MAJOR); }
"<="             { return new Symbol(sym.EQUAL_LESS); }
">="             { return new Symbol(sym.EQUAL_MAJOR); }
"LIKE"           { return new Symbol(sym.LIKE); }
"AND"            { return new Symbol(sym.AND); }
"OR"             { return new Symbol(sym.OR); }
"NOT"            { return new Symbol(sym.NOT); }
"*"              { return new Symbol(sym.STAR); }
","              { return new Symbol(sym.COMMA); }
";"              { return new Symbol(sym.SEMICOLON); }
"("              { return new Symbol(sym.LPAREN); }
")"              { return new Symbol(sym.RPAREN); }
"AS"             { return new Symbol(sym.AS); }
/* the column keywords are the names of Column */
"Name"           { return new Symbol(sym.NAME_COLUMN); }
"Path"           { return new Symbol(sym.PATH_COLUMN); }
"Type"           { return new Symbol(sym.TYPE_COLUMN); }
"Level"          { return new Symbol(sym.LEVEL_COLUMN); }
"StringValue"    { return new Symbol(sym.STRING_COLUMN); }
"IntValue"       { return new Symbol(sym.INT_COLUMN); }
"DoubleValue"    { return new Symbol(sym.DOUBLE_COLUMN); }
"BooleanValue"   { return new Symbol(sym.BOOLEAN_COLUMN); }
/* values reach the query classes as text; booleans as "true" or "false" */
-?[0-9]+("."[0-9]+)?           { return new Symbol(sym.NUMBER_VALUE, yytext()); }
"true" | "false"               { return new Symbol(sym.BOOLEAN_VALUE, yytext().toLowerCase()); }
/* a table name (GDT or a program) or an alias */
[A-Za-z_][A-Za-z0-9_]*         { return new Symbol(sym.COLUMN_NAME, yytext()); }
"'" [^']* "'"                  { return new Symbol(sym.TEXT_VALUE, yytext().substring(1, yylength() - 1)); }
[ \t\r\n\f]+                   { }
[^]                            { throw new SQLException("Illegal character: " + yytext()); }
