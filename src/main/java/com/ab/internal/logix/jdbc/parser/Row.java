package com.ab.internal.logix.jdbc.parser;

import com.ab.logix.tags.Tag;

/**
 * Simple holder to hold row data transparently.
 */
final class Row {

    /** Holds values of actual row */
    private Object[] row;

    private Tag tag;
    
    /** Create new row object with fixed width */
    public Row(Tag tag) {
        this.tag = tag;
        // Width 8, so every Column.getColumnNumber() must be 0 to 7. Cells never set stay null.
        this.row = new Object[8];
    }

    Tag getTag() {
        return tag;
    }
    
    /** Retrieve item from row according to column object */
    public Object getItem(Column c) {
        return row[c.getColumnNumber()];
    }

    /** Set item to row according to column object */
    void setItem(Object value, Column c) {
        row[c.getColumnNumber()] = value;
    }

}
