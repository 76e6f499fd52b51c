package com.ab.internal.logix.jdbc.parser;

import com.ab.logix.tags.Tag;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Instances of this class represents your query defined by "UPDATE ...." clause
 */
final class UpdateQuery extends Query {

	/**
	 * Does nothing, so errors are not recorded for updates.
	 */
	public void terminate(String exceptionMessage) {
	}
	
    /** Store mappings between columns. Mapping defines source and destination column */
    private List mappings;

    /** Create query object */
    UpdateQuery(String tableName, List mappings, Condition condition) {
        super(tableName, condition);
        this.mappings = mappings;
    }

    /**
     * Create update query object. Condition is not defined in this case
     * 
     * @see Condition
     */
    UpdateQuery(String tableName, List mappings) {
        super(tableName, null);
        this.mappings = mappings;
    }

    /** Execute update query */
    public List execute(Tag table) throws SQLException, IOException {
        Query.LogixIterator iter = new LogixIterator(table);
        List storage = new ArrayList();

        List metaRow = new ArrayList();
        metaRow.add(new ColumnMetadata("Result", Types.VARCHAR));

        storage.add(metaRow);

        // The single "OK" row is added before any tag is visited, so it does not depend on how
        // many rows matched; failures show only as thrown exceptions.
        List row = new ArrayList(1);
        row.add("OK");
        storage.add(row);

        while (iter.hasNext()) {
            Row tmpRow = (Row) iter.next();
            if (condition != null && !condition.satisfy(tmpRow))
                continue;
            // Every mapping is applied to each matching row, in list order.
            Iterator mappingIter = mappings.iterator();
            while (mappingIter.hasNext()) {
                Mapping mapping = (Mapping) mappingIter.next();
                mapping.set(tmpRow);
            }
        }

        return storage;
    }

}
