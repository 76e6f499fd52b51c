package com.ab.cip.objlib.datatable;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultLogixClassProxy;

import java.io.IOException;
import java.util.Iterator;

/**
 * Default implementation of proxy to Data Table Class object
 */
public class DefaultDataTableClassProxy extends DefaultLogixClassProxy implements DataTableClassProxy {
    /**
     * Constructs proxy to Data Table Class of CIP Node
     * @param node CIP Node
     * @throws IOException if the Data Table Class cannot be obtained from the CIP Node
     */
    public DefaultDataTableClassProxy(NodeProxy node) throws IOException {
        super(node.getCipObject(IOI));
    }

    /**
     * Constructs proxy to Data Table Class of CIP Node
     * @param node CIP Node
     * @param programIoi IOI to program that owns this Data Table class (not used)
     * @throws IOException if the Data Table Class cannot be obtained from the CIP Node
     */
    public DefaultDataTableClassProxy(NodeProxy node, EPath programIoi) throws IOException {
        // programIoi is ignored, and the class is always resolved through its fixed IOI.
        super(node.getCipObject(IOI));
    }

    public int[] getInstanceIdList() throws IOException {
        return getInstanceIdList(SRV_GET_INSTANCE_LIST);
    }

    /**
     * Wraps each element of the base iterator only when next() is called. remove() is passed
     * through to the base iterator.
     */
    public Iterator getInstanceList() throws IOException {
        final Iterator il = getInstanceList(SRV_GET_INSTANCE_LIST);
        return new Iterator() {
            public boolean hasNext() {
                return il.hasNext();
            }

            public Object next() {
                // The cast requires the base iterator to yield ObjectProxy elements.
                return new DefaultDataTableInstanceProxy((ObjectProxy) il.next());
            }

            public void remove() {
                il.remove();
            }
        };
    }

    public DataTableInstanceProxy getInstance(int instanceId) throws IOException {
        // Wraps the generic instance proxy for the given instance ID without issuing another
        // request.
        return new DefaultDataTableInstanceProxy(getGenericInstance(instanceId));
    }
}
