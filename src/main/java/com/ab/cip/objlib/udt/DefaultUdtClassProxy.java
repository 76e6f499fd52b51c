/*
 * Gives access to the UDT class object, class 108 at instance 0, on a node. Instance IDs and
 * instances are listed with service 0x4B, and per-instance attribute sets are read with service
 * 0x55. The base class sends these requests. Here each generic object proxy is wrapped as a
 * DefaultUdtInstanceProxy, and each instance's attribute bytes are parsed into UdtAttributesAll.
 */
package com.ab.cip.objlib.udt;

import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.objlib.spi.DefaultLogixClassProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Default implementation of {@link UdtClassProxy}.
 */
public class DefaultUdtClassProxy extends DefaultLogixClassProxy implements UdtClassProxy {

    /**
     * These are the attribute IDs requested from every instance by getInstanceAttributeList. The
     * multiply code is not among them. UdtAttributesAll parses exactly these six, in this order:
     * short, short, short, int, int, short, 16 bytes in all. It also returns this array from
     * getSupportedIds.
     */
    static short[] LIST_IAL = new short[]{
            UdtAttributes.ATTR_HANDLE,
            UdtAttributes.ATTR_MEMBER_COUNT,
            UdtAttributes.ATTR_STRUCTURE_SIZE_64K,
            UdtAttributes.ATTR_OBJECT_SIZE,
            UdtAttributes.ATTR_STRUCTURE_SIZE,
            UdtAttributes.ATTR_FAMILY_CODE
    };

    /**
     * @param node The {@link NodeProxy} object that owns this
     *             {@link ClassProxy} object.
     */
    public DefaultUdtClassProxy(NodeProxy node) throws IOException {
        super(node.getCipObject(IOI));
    }

    public int[] getInstanceIdList() throws IOException {
        return getInstanceIdList(SRV_GET_INSTANCE_LIST);
    }

    public Iterator getInstanceList() throws IOException {
        Iterator instanceIterator = getInstanceList(SRV_GET_INSTANCE_LIST);
        // Wrapping is lazy: a new DefaultUdtInstanceProxy is made on each next() call. hasNext and
        // remove go straight to the base iterator.
        return new Iterator() {
            public boolean hasNext() {
                return instanceIterator.hasNext();
            }

            public Object next() {
                return new DefaultUdtInstanceProxy((ObjectProxy) instanceIterator.next());
            }

            public void remove() {
                instanceIterator.remove();
            }
        };
    }

    public UdtInstanceProxy getInstance(int instanceId) throws IOException {
        return new DefaultUdtInstanceProxy(getGenericInstance(instanceId));
    }

    public Map getInstanceAttributeList() throws IOException {
        final Map attributesById = new HashMap();
        // The map is keyed by Integer instance ID. If an ID repeats, the later attributes replace
        // the earlier ones.
        handleInstanceAttributeList(SRV_GET_INSTANCE_ATTRIBUTE_LIST, LIST_IAL,
                new InstanceHandler() {
                    public boolean handleInstance(int instanceId, ByteBuffer data)
                            throws IOException {
                        // UdtAttributesAll throws InvalidDataException if fewer than 16 bytes are
                        // available, and that exception ends the whole listing.
                        UdtAttributes attributes = new UdtAttributesAll(data);
                        attributesById.put(new Integer(instanceId), attributes);
                        return false;
                    }
                });
        return attributesById;
    }

}
