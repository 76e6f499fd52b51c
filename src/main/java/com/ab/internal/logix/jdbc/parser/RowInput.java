package com.ab.internal.logix.jdbc.parser;

/**
 * Base interface for filters which produce column metadata
 */
interface RowInput {
    /**
     * SelectQuery casts every filter to this type to build its metadata row.
     */
    ColumnMetadata createMetadata();
}
