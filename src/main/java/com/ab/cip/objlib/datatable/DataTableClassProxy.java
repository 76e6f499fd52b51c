/*
 * Declares the Data Table class services: listing instance identifiers, iterating over instances
 * and getting one instance proxy by its identifier.
 */
package com.ab.cip.objlib.datatable;

import com.ab.cip.objlib.LogixClassProxy;

import java.io.IOException;
import java.util.Iterator;

/**
 * Proxy to Data Table Class object
 */
public interface DataTableClassProxy extends DataTableClass, LogixClassProxy {
    /**
     * @see #SRV_GET_INSTANCE_LIST
     */
    int[] getInstanceIdList() throws IOException;
    Iterator getInstanceList() throws IOException;

    DataTableInstanceProxy getInstance(int instanceId) throws IOException;
}
