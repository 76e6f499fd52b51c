/*
 * Class-level UDT operations: listing instance IDs or wrapped instances, fetching one instance,
 * and mapping instance IDs to attribute sets.
 */
package com.ab.cip.objlib.udt;

import com.ab.cip.objlib.LogixClassProxy;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public interface UdtClassProxy extends UdtClass, LogixClassProxy {

    int[] getInstanceIdList() throws IOException;

    Iterator getInstanceList() throws IOException;

    UdtInstanceProxy getInstance(int instanceId) throws IOException;

    Map getInstanceAttributeList() throws IOException;

}
