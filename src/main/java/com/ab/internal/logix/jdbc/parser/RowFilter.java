package com.ab.internal.logix.jdbc.parser;

/**
 * Base strategy for both simple and aggregate filters
 */
abstract class RowFilter {

    /** column defining source column for logix table */
    protected Column column;

    /** name of virtual filter column defined before filtering row */
    protected String name;

    /** Define filter for your data. Name is not set here */
    public RowFilter(Column column) {
        // name stays null here; SimpleFilter then fills it with the column's own name.
        this.column = column;
    }

    /** Define filter using name aliasing. Name is used for metadata response */
    public RowFilter(Column column, String name) {
        this.column = column;
        this.name = name;
    }
}
