package com.ab.internal.logix.jdbc.parser;

import com.ab.logix.tags.DataType;
import com.ab.logix.tags.Tag;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * An abstract strategy for building a custom query to your logix table
 */
public abstract class Query {

    /** represents logix table */
    private String tableName;

    /** search condition of query */
    protected Condition condition;

    /** Creates query object to be executed on logix table */
    protected Query(String tableName, Condition theCondition) {
        this.tableName = tableName;
        // May be null; the iterator and the queries then accept every row and descend into every
        // branch.
        this.condition = theCondition;
    }
    
    /** Called when an exception occurs while processing data */
    public abstract void terminate(String exceptionMessage);
    
    /** retrieve table name which will be used for query */
    public String tableName() {
        return tableName;
    }

    /**
     * Execute query to your logix table
     * @param table to be processed
     * @return resulted dataset
     * @throws SQLException
     * @throws IOException
     */
    public abstract List execute(Tag table) throws SQLException, IOException;

    /** This class serves for retrieving children of all hierarchies */
    protected class LogixIterator {

        /** Current tag being returned by iterator */
        private Tag actualTag;

        /** Store all default iterators for tag structure */
        private Stack childrenStack;

        /** Stores full path prefix */
        private Stack prefixStack;

        /** Current tag level */
        private int actualLevel;

        /** Creates LogixIterator according to your logix table */
        public LogixIterator(Tag table) throws RemoteException {
            // The root iterator is pushed even when it is empty, which leaves actualTag null so
            // hasNext() is false at once. It has no matching prefixStack entry.
            childrenStack = new Stack();
            prefixStack = new Stack();
            Iterator i = table.members();
            if (i.hasNext()) {
                actualTag = (Tag) i.next();
            } else {
                actualTag = null;
            }
            childrenStack.push(i);
        }

        /** Implement hasNext() as default iterator */
        public boolean hasNext() throws RemoteException {

            if (actualTag == null) {
                return false;
            } else {
                return true;
            }
        }

        /** Create new Row according to logix tag and initialize default properties */
        Row newRow(Tag tag) throws IOException {
            // Only leaf tags get values: SINT, INT and DINT fill INT_VALUE, REAL fills
            // DOUBLE_VALUE and BOOL fills BOOLEAN_VALUE, each mirrored as text in STRING_VALUE.
            // Other types leave these columns null.
            Row tmpRow = new Row(tag);
            String tagName = tag.getName();
            tmpRow.setItem(tagName, Column.NAME);

            // PATH keeps only the part from '[' on. An element "Arr[3]" under parent path
            // "Prog.Arr" gets PATH "Prog.Arr.[3]", while NAME stays "Arr[3]".
            int bracketPosition = tagName.indexOf('[');
            if (bracketPosition != -1) {
                tagName = tagName.substring(bracketPosition);
            }

            tmpRow.setItem(prefixStack.empty() ? tagName : ((String)prefixStack.peek()) + '.' + tagName, Column.PATH);
            tmpRow.setItem(tag.getType(), Column.TYPE);
            // 0 for direct members of the table, plus one for each branch entered.
            tmpRow.setItem(new Integer(actualLevel), Column.LEVEL);
            if (!tag.hasMembers()) {
                if (tag.getElementDataType() == DataType.INT) {
                    Integer data = new Integer(tag.readShort());
                    tmpRow.setItem(data, Column.INT_VALUE);
                    tmpRow.setItem(data.toString(), Column.STRING_VALUE);
                } else if (tag.getElementDataType() == DataType.DINT) {
                    Integer data = new Integer(tag.readInt());
                    tmpRow.setItem(data, Column.INT_VALUE);
                    tmpRow.setItem(data.toString(), Column.STRING_VALUE);
                } else if (tag.getElementDataType() == DataType.SINT) {
                    Integer data = new Integer(tag.readByte());
                    tmpRow.setItem(data, Column.INT_VALUE);
                    tmpRow.setItem(data.toString(), Column.STRING_VALUE);
                } else if (tag.getElementDataType() == DataType.REAL) {
                    Double data = new Double(tag.readFloat());
                    tmpRow.setItem(data, Column.DOUBLE_VALUE);
                    tmpRow.setItem(data.toString(), Column.STRING_VALUE);
                } else if (tag.getElementDataType() == DataType.BOOL) {
                    Boolean data = new Boolean(tag.readBoolean());
                    tmpRow.setItem(data, Column.BOOLEAN_VALUE);
                    tmpRow.setItem(data.toString(), Column.STRING_VALUE);
                }
            }
            return tmpRow;
        }

        /**
         * This method retrieves next logix tag and wraps it inside Row object using newRow() method
         * 
         * @see #newRow(Tag)
         */
        public Object next() throws IOException {
            // Pre-order, depth-first: the row of the current tag is built, then actualTag moves to
            // its first child, its next sibling, or an ancestor's next sibling. Past the end this
            // throws RuntimeException.
            if (actualTag == null) {
                throw new RuntimeException("No next element");
            } else {
                Tag retTag = actualTag;
                Row tmpRow = newRow(retTag);
                // A branch's own row is always returned; the condition only decides whether its
                // members are visited.
                if (retTag.hasMembers() && (condition == null || condition.isPerspectiveBranch(tmpRow))) {
                    Iterator i = retTag.members();
                    if (i.hasNext()) {
                        // Level and prefix grow together here and shrink together below. The
                        // prefix is the branch's own PATH, so its members' paths extend it.
                        actualLevel++;

                        prefixStack.push(tmpRow.getItem(Column.PATH));

                        actualTag = (Tag) i.next();
                        childrenStack.push(i);
                        return tmpRow;
                    }
                }
                // The prefix guard is needed for the root iterator, which has no prefix entry.
                // Popping the root leaves actualLevel at -1, after the last row.
                while (!childrenStack.empty()) {
                    Iterator i = (Iterator) childrenStack.pop();
                    if (i.hasNext()) {
                        actualTag = (Tag) i.next();
                        childrenStack.push(i);
                        return tmpRow;
                    } else {
                        if (!prefixStack.empty()) {
                            prefixStack.pop();
                        }
                        actualLevel--;
                    }
                }
                actualTag = null;
                return tmpRow;
            }
        }

        /** Implement remove() as default iterator */
        public void remove() {
            throw new UnsupportedOperationException();
        }

    }

}
