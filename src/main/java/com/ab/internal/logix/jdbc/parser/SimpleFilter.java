package com.ab.internal.logix.jdbc.parser;

/**
 * Strategy for retrieving simple values
 */
class SimpleFilter extends RowFilter implements RowInput {

    /**
     * Create simple filter strategy object for your row.
     * Name of virtual filter column from metadata is equal to original column name
     */
    public SimpleFilter(Column column) throws Exception {
        super(column);
        this.name = column.getName();
    }

    /** Create simple filter strategy for your row. Metadata column name is equal to name keyword */
    public SimpleFilter(Column column, String name) throws Exception {
        super(column, name);
    }

    /**
     * Define operation on defined row
     * 
     * @param input row where transformed data resides
     * @return transformed data from row
     */
    public Object filterRow(Row input) {
        // Returns the raw cell, which is null where the iterator filled nothing, such as INT_VALUE
        // for a REAL tag or a branch.
        return input.getItem(column);
    }

    /**
     * Auto generate virtual filter column metadata
     * 
     * @see ColumnMetadata
     */
    public ColumnMetadata createMetadata() {
        // Metadata order matches filterRow output because SelectQuery walks one filter list for
        // both.
        return new ColumnMetadata(name, column.getSqlType());
    }

    /** Customize string Message */
    public String toString() {
        return new StringBuffer("SimpleFilter: ").append(name).toString();
    }

}
