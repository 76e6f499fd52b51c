package com.ab.internal.logix.jdbc.parser;

import com.ab.logix.tags.Tag;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Instances of this class represents your query defined by "SELECT ...." clause
 */
final class SelectQuery extends Query {

	// Set by terminate; execute then stops with exceptionMessage before its next row
	private volatile boolean stop=false;
	private String exceptionMessage;
	
	public void terminate(String exceptionMessage) {
		this.stop=true;
		this.exceptionMessage=exceptionMessage;
	}
	
    /** Whether rows are aggregated into a single result row */
    private boolean isAggregate;

    /** Filter collection for your query */
    private List filters;

    /** Initialize query fields */
    SelectQuery(String tableName, List filters, boolean isAggregate, Condition condition) {
        super(tableName, condition);
        this.filters = filters;
        this.isAggregate = isAggregate;
    }

    /** Initialize query fields (condition = null) */
    SelectQuery(String tableName, List filters, boolean isAggregate) {
        super(tableName, null);
        this.filters = filters;
        this.isAggregate = isAggregate;
    }

    /** Execute select query translating it to logix table */
    public List execute(Tag table) throws SQLException, IOException {

        // Result layout: element 0 is the metadata list, one entry per filter in list order. Each
        // later element is one data row in that same order.
        Query.LogixIterator iter = new LogixIterator(table);

        List storage = new ArrayList();
        List metaRow = new ArrayList();
        Iterator filtersIter = filters.iterator();
        while (filtersIter.hasNext()) {
            metaRow.add(((RowInput) filtersIter.next()).createMetadata());
        }
        storage.add(metaRow);

        Iterator cellIter;
        while (iter.hasNext()) { /* LOOP over all tags */
            if (stop) {
                throw new SQLException(exceptionMessage);
            }
            Row tmpRow = (Row) iter.next();
            List tableRow = new ArrayList();
            // All filters must be AggregateFilter when isAggregate is set and SimpleFilter
            // otherwise; a mismatch fails with ClassCastException.
            if (isAggregate) {
                // A row failing the condition is skipped, but its members are still visited if
                // isPerspectiveBranch allowed it.
                if (condition != null && !condition.satisfy(tmpRow)) {
                    continue;
                }
                Iterator aggregateFiltersIter = filters.iterator();
                while (aggregateFiltersIter.hasNext()) {
                    AggregateFilter filter = (AggregateFilter) aggregateFiltersIter.next();
                    filter.processRow(tmpRow);
                }
            } else {
                if (condition != null && !condition.satisfy(tmpRow)) {
                    continue;
                }
                Iterator simpleFiltersIter = filters.iterator();
                while (simpleFiltersIter.hasNext()) {
                    SimpleFilter filter = (SimpleFilter) simpleFiltersIter.next();
                    tableRow.add(filter.filterRow(tmpRow));
                }
                storage.add(tableRow);
            }
        }
        // At most one aggregate row. If every getData() is null, or there are no filters, only the
        // metadata row is returned.
        if (isAggregate) {
            List tableRow = new ArrayList();
            Iterator resultFiltersIter = filters.iterator();
            while (resultFiltersIter.hasNext()) {
                tableRow.add(((AggregateFilter) resultFiltersIter.next()).getData());
            }
            // aggregate row is added only if it holds at least one value
            cellIter = tableRow.iterator();
            boolean hasData = false;
            while (cellIter.hasNext() && !hasData) {
                hasData = cellIter.next() != null;
            }
            if (hasData) {
                storage.add(tableRow);
            }
        }
        return storage; // result dataset
    }
}
