/*
 * Answers JDBC metadata for one LogixConnection. The few answered calls read the connection it was
 * given, or LogixDriver's name and version constants; the rest hold no state of their own. Nothing
 * is cached, so answers that come from the connection reflect its state at the time of each call.
 */
package com.ab.logix.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Metadata of a LogixConnection. What describes this driver and its connection is answered; every
 * other call throws SQLException with LogixDriver.NOT_SUPPORTED.
 */
class LogixDatabaseMetaData implements DatabaseMetaData
{
    /**
     * The connection this metadata was made for. getURL reads its databaseUrl field directly,
     * isReadOnly and getDefaultTransactionIsolation ask it, and getConnection hands it back.
     */
    private LogixConnection connection;

    /**
     * The reference is stored without a check. With null, getURL, isReadOnly and
     * getDefaultTransactionIsolation would throw NullPointerException, and getConnection would
     * return null.
     */
    public LogixDatabaseMetaData( LogixConnection connection )
    {
        this.connection = connection;
    }

    /**
     * Throws instead of returning false, so a tool that probes this before listing procedures gets
     * an exception rather than an answer.
     */
    public boolean allProceduresAreCallable()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean allTablesAreSelectable()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Joins the driver's scheme prefix and the connection's stored URL with no separator. The
     * result carries the prefix exactly once only if databaseUrl was stored without it.
     */
    public String getURL()
        throws SQLException
    {
        return LogixDriver.JDBC_URL_SCHEMA + connection.databaseUrl;
    }

    /**
     * No user name is kept here or read from the connection.
     */
    public String getUserName()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Asks the connection on every call, so a later setReadOnly on it shows here.
     */
    public boolean isReadOnly()
        throws SQLException
    {
        return connection.isReadOnly();
    }

    /**
     * This and the next three ordering probes all throw, so a caller cannot learn from this object
     * where nulls sort in an ORDER BY.
     */
    public boolean nullsAreSortedHigh()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean nullsAreSortedLow()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean nullsAreSortedAtStart()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean nullsAreSortedAtEnd()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The product name and version of the remote node are not reported here; only the driver's
     * identity is.
     */
    public String getDatabaseProductName()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getDatabaseProductVersion()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Gives the fully qualified class name, the same string a client passes to Class.forName to
     * load the driver.
     */
    public String getDriverName()
        throws SQLException
    {
        return LogixDriver.class.getName();
    }

    /**
     * Joins the two int constants with a dot. For example, major 1 and minor 10 give "1.10", so
     * compare versions through the two int getters, not as strings.
     */
    public String getDriverVersion()
        throws SQLException
    {
        return LogixDriver.MAJORVERSION + "." + LogixDriver.MINORVERSION;
    }

    /**
     * Unlike most methods here, it declares no SQLException and returns the same constant that
     * getDriverVersion prints first.
     */
    public int getDriverMajorVersion()
    {
        return LogixDriver.MAJORVERSION;
    }

    public int getDriverMinorVersion()
    {
        return LogixDriver.MINORVERSION;
    }

    /**
     * Neither file-storage probe answers.
     */
    public boolean usesLocalFiles()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean usesLocalFilePerTable()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * This and the following seven case probes all throw, for quoted and unquoted names alike. A
     * client cannot learn from here how the case of names in a query is matched.
     */
    public boolean supportsMixedCaseIdentifiers()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean storesUpperCaseIdentifiers()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean storesLowerCaseIdentifiers()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean storesMixedCaseIdentifiers()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsMixedCaseQuotedIdentifiers()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean storesUpperCaseQuotedIdentifiers()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean storesLowerCaseQuotedIdentifiers()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean storesMixedCaseQuotedIdentifiers()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * No quote string is given, so tools that quote identifiers automatically must be configured
     * by hand.
     */
    public String getIdentifierQuoteString()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The keyword list and the four function lists all throw, so SQL builders get no list of
     * accepted words or functions from this object.
     */
    public String getSQLKeywords()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getNumericFunctions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getStringFunctions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getSystemFunctions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getTimeDateFunctions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The LIKE escape string and the extra name characters are not reported.
     */
    public String getSearchStringEscape()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getExtraNameCharacters()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Both ALTER TABLE probes throw.
     */
    public boolean supportsAlterTableWithAddColumn()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsAlterTableWithDropColumn()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Throws regardless of what the query parser accepts, so whether AS aliases work has to be
     * learned by running a query.
     */
    public boolean supportsColumnAliasing()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Null arithmetic rules are not reported.
     */
    public boolean nullPlusNonNullIsNull()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Both supportsConvert overloads throw, whatever type pair is passed.
     */
    public boolean supportsConvert()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsConvert(int fromType, int toType)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Neither correlation-name probe answers.
     */
    public boolean supportsTableCorrelationNames()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsDifferentTableCorrelationNames()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The ORDER BY and GROUP BY capability probes from here through supportsGroupByBeyondSelect
     * all throw.
     */
    public boolean supportsExpressionsInOrderBy()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsOrderByUnrelated()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsGroupBy()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsGroupByUnrelated()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsGroupByBeyondSelect()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * LIKE escape support is not reported.
     */
    public boolean supportsLikeEscapeClause()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Throws, like the transaction probe below it, even though supportsTransactions answers false.
     */
    public boolean supportsMultipleResultSets()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsMultipleTransactions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Nullability support is not reported.
     */
    public boolean supportsNonNullableColumns()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * None of the three ODBC grammar levels is claimed or denied.
     */
    public boolean supportsMinimumSQLGrammar()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsCoreSQLGrammar()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsExtendedSQLGrammar()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * None of the three ANSI-92 levels is claimed or denied.
     */
    public boolean supportsANSI92EntryLevelSQL()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsANSI92IntermediateSQL()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsANSI92FullSQL()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The integrity probe and the three outer-join probes all throw.
     */
    public boolean supportsIntegrityEnhancementFacility()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsOuterJoins()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsFullOuterJoins()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsLimitedOuterJoins()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * None of the schema, procedure or catalog vocabulary is given.
     */
    public String getSchemaTerm()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getProcedureTerm()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getCatalogTerm()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Catalog position and separator are not reported, so qualified names cannot be composed from
     * metadata.
     */
    public boolean isCatalogAtStart()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public String getCatalogSeparator()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * All five schema-placement probes throw.
     */
    public boolean supportsSchemasInDataManipulation()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInProcedureCalls()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInTableDefinitions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInIndexDefinitions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsSchemasInPrivilegeDefinitions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * All five catalog-placement probes throw.
     */
    public boolean supportsCatalogsInDataManipulation()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInProcedureCalls()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInTableDefinitions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInIndexDefinitions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsCatalogsInPrivilegeDefinitions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Positioned DELETE and UPDATE and SELECT FOR UPDATE are not reported.
     */
    public boolean supportsPositionedDelete()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsPositionedUpdate()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsSelectForUpdate()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Stored procedure support is neither claimed nor denied.
     */
    public boolean supportsStoredProcedures()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * All five subquery probes throw.
     */
    public boolean supportsSubqueriesInComparisons()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsSubqueriesInExists()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsSubqueriesInIns()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsSubqueriesInQuantifieds()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsCorrelatedSubqueries()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Neither UNION probe answers.
     */
    public boolean supportsUnion()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsUnionAll()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * These four cursor and statement probes throw, although supportsTransactions says there are
     * no transactions to cross.
     */
    public boolean supportsOpenCursorsAcrossCommit()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsOpenCursorsAcrossRollback()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsOpenStatementsAcrossCommit()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsOpenStatementsAcrossRollback()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Every getMax limit from here to getMaxUserNameLength throws instead of returning 0, the JDBC
     * value for no limit or unknown. A caller that expects 0 must catch SQLException.
     */
    public int getMaxBinaryLiteralLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxCharLiteralLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxColumnNameLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxColumnsInGroupBy()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxColumnsInIndex()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxColumnsInOrderBy()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxColumnsInSelect()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxColumnsInTable()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxConnections()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxCursorNameLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxIndexLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxSchemaNameLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxProcedureNameLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxCatalogNameLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxRowSize()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Throws like the getMaxRowSize it qualifies.
     */
    public boolean doesMaxRowSizeIncludeBlobs()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxStatementLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxStatements()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxTableNameLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxTablesInSelect()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getMaxUserNameLength()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Passes on whatever the connection reports at call time, so it follows any change made on the
     * connection rather than giving a fixed default.
     */
    public int getDefaultTransactionIsolation()
        throws SQLException
    {
        return connection.getTransactionIsolation();
    }

    /**
     * Unlike its neighbours, it answers plainly, so tools that check this before calling commit
     * get false instead of an exception.
     */
    public boolean supportsTransactions()
        throws SQLException
    {
        // The connection has no transactions: commit and rollback throw.
        return false;
    }

    /**
     * Throws for every level, including the one getDefaultTransactionIsolation returns.
     */
    public boolean supportsTransactionIsolationLevel(int level)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The data-definition transaction probes from here on throw as well, although
     * supportsTransactions has already answered false.
     */
    public boolean supportsDataDefinitionAndDataManipulationTransactions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsDataManipulationTransactionsOnly()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean dataDefinitionCausesTransactionCommit()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean dataDefinitionIgnoredInTransactions()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The catalog-browsing methods that return a ResultSet, from here through getIndexInfo, all
     * throw. A client has to name its table directly in SQL, as TagsExample does with GDT.
     */
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String types[])
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getSchemas()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getCatalogs()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getTableTypes()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getVersionColumns(String catalog, String schema, String table)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getImportedKeys(String catalog, String schema, String table)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getCrossReference( String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable )
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getTypeInfo()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Neither scroll type nor concurrency support is reported; a client learns it only from what
     * createStatement accepts.
     */
    public boolean supportsResultSetType(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsResultSetConcurrency(int type, int concurrency)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * All six visibility probes throw, whichever result set type is passed.
     */
    public boolean ownUpdatesAreVisible(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean ownDeletesAreVisible(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean ownInsertsAreVisible(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean othersUpdatesAreVisible(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean othersDeletesAreVisible(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean othersInsertsAreVisible(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The three change-detection probes throw for every type.
     */
    public boolean updatesAreDetected(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean deletesAreDetected(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean insertsAreDetected(int type)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Batch support is not reported.
     */
    public boolean supportsBatchUpdates()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * No user-defined type listing is given.
     */
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Returns the very object passed to the constructor, so md.getConnection() == conn holds for
     * the connection that made md.
     */
    public Connection getConnection()
        throws SQLException
    {
        return connection;
    }

    /**
     * Savepoint, named-parameter, multiple-result and generated-key probes all throw.
     */
    public boolean supportsSavepoints()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsNamedParameters()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsMultipleOpenResults()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsGetGeneratedKeys()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Type and table hierarchies and attributes are not listed.
     */
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Neither holdability question is answered.
     */
    public boolean supportsResultSetHoldability(int holdability)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getResultSetHoldability()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The remote node's version is not reported here.
     */
    public int getDatabaseMajorVersion()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getDatabaseMinorVersion()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The JDBC level the driver implements is not reported through these two getters.
     */
    public int getJDBCMajorVersion()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public int getJDBCMinorVersion()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The SQLSTATE convention is not reported, so callers cannot choose between X/Open and
     * SQL:2003 codes from here.
     */
    public int getSQLStateType()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Neither the locator rule nor statement pooling is reported.
     */
    public boolean locatorsUpdateCopy()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean supportsStatementPooling()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Row id lifetime is not reported.
     */
    public RowIdLifetime getRowIdLifetime()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The filtered getSchemas throws like the unfiltered one.
     */
    public ResultSet getSchemas(String catalog, String schemaPattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * The call-syntax probe and the auto-commit failure rule below it throw.
     */
    public boolean supportsStoredFunctionsUsingCallSyntax()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public boolean autoCommitFailureClosesAllResultSets()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * No client-info properties are listed.
     */
    public ResultSet getClientInfoProperties()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Function listings, with or without columns, throw.
     */
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Pseudo-columns are not listed.
     */
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Generated-key behaviour is not reported.
     */
    public boolean generatedKeyAlwaysReturned()
        throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Throws for every interface, even DatabaseMetaData, which this object implements, so callers
     * needing this type must cast instead of unwrapping.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }

    /**
     * Throws instead of answering, so the usual check with isWrapperFor followed by unwrap fails
     * at its first step.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        throw new SQLException(LogixDriver.NOT_SUPPORTED);
    }
}
