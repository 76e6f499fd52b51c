/*
 * Lists the instances of a class on a remote node by sending a list service to an instance path
 * under the class, following partial-transfer replies fragment by fragment. The three list methods
 * all go through processFragmentedInstanceList and differ only in the request payload and the
 * InstanceHandler callback that consumes each record. The class path comes from getClassPrefix,
 * which drops the last segment of this object's path. Each follow-up request addresses the last
 * instance id read from the previous fragment.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.EPath;
import com.ab.cip.InvalidDataException;
import com.ab.cip.NodeProxy;
import com.ab.cip.ObjectProxy;
import com.ab.cip.ServiceException;
import com.ab.cip.ServiceResponse;
import com.ab.cip.objlib.LogixClassAttributes;
import com.ab.cip.objlib.LogixClassProxy;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class DefaultLogixClassProxy extends DefaultCipClassProxy 
	implements LogixClassProxy {

    
    /**
     * Request payload for plain instance listing; it carries no bytes, so the service gets no
     * arguments.
     */
    private static final ByteBuffer NO_DATA = ByteBuffer.allocate(0);
    
    public DefaultLogixClassProxy(ObjectProxy generic) {
        super(generic);
    }
    
    public LogixClassAttributes getLogixClassAttributeList(final short[] attributeIds) throws IOException {
        return new LogixClassAttributeList(this,attributeIds);
    }
    /**
     * Collects instance ids in the order they arrive across all fragments. The handler returns
     * false, so only a reply that is not a partial transfer ends the listing.
     */
    protected int[] getInstanceIdList(byte listService) throws IOException {
        final ArrayList list = new ArrayList();

        processFragmentedInstanceList(
                getParentNode(),
                getClassPrefix(),
                listService,
                NO_DATA,
                new InstanceHandler() {
                    public boolean handleInstance(int instanceId, ByteBuffer data) {
                        list.add(new Integer(instanceId));
                        return false;
                    }
                }
        );
                
        final int[] ids = new int[list.size()];
        for(int i = 0; i < ids.length; i++) {            
            ids[i] = ((Integer)list.get(i)).intValue();    
        }
        return ids;

    }
    
    protected ObjectProxy getGenericInstance(int instanceId) throws IOException {
        return getParentNode().getCipObject(getClassPrefix().appendLogical(EPath.INSTANCE_ID, instanceId));
    }

    
    /**
     * Builds a proxy for each listed instance by appending its id to the class path. An
     * IOException from getCipObject inside the handler aborts the whole listing.
     */
    protected Iterator getInstanceList(byte listService) throws IOException {
        final ArrayList list = new ArrayList();
        
        final NodeProxy node      = getParentNode();
        final EPath     classPrefix = getClassPrefix();

        processFragmentedInstanceList(
        node,
        classPrefix,
        listService,
        NO_DATA,
        new InstanceHandler() {
            public boolean handleInstance(int instanceId, ByteBuffer data) throws IOException
            {
                list.add(
                        node.getCipObject(classPrefix.appendLogical(
                						EPath.INSTANCE_ID, 
                						instanceId)));
                return false;
            }
        }
        );

        return list.iterator();
    }
    
    /**
     * The payload is a 16-bit count followed by each 16-bit attribute id, so its size is 2 + 2n;
     * ids {1, 2, 3} give 8 bytes: 3, 1, 2, 3. The handler must read each instance's attribute
     * data, because the next instance id is read from wherever the handler leaves the buffer.
     */
    protected void handleInstanceAttributeList(byte listService, short[] attributeIds, InstanceHandler handler) throws IOException {
        final NodeProxy node = getParentNode();
        final EPath classPrefix = getClassPrefix();
        
        final ByteBuffer data = ByteBuffer.allocate(attributeIds.length*2+2);
        data.putShort((short) attributeIds.length);
        for(int i = 0; i < attributeIds.length; i++) {
            data.putShort(attributeIds[i]);
        }
        // flip() limits the buffer to the bytes written and moves the position back to the start
        // before the payload is sent.
        processFragmentedInstanceList(
                node,
                classPrefix,
                listService,
                data.flip(),
                handler
        );       
    }
        
    
    /**
     * Implementations must leave the buffer at the start of the next record, since the loop reads
     * the next instance id from the current position.
     */
    public interface InstanceHandler {
        /**
         * Handles one instance record of a list response.
         *
         * @param instanceId the instance id read from the record
         * @param data the response data, positioned after the instance id
         * @return true to stop processing the list
         * @throws IOException
         */
        boolean handleInstance(int instanceId, ByteBuffer data) throws IOException;
    }    
    
    
    
    /**
     * Loops until a service call returns without error or a handler asks to stop; any error other
     * than a partial transfer is rethrown. A record cut short raises InvalidDataException.
     * Example: a partial reply with ids 1, 5, 9 makes the next request address instance 9.
     */
    private static void processFragmentedInstanceList(
            NodeProxy node,
            EPath classPrefix,
            byte listService,
            ByteBuffer data,
            
            InstanceHandler handler
    ) throws IOException {
        /* 
         * Each response fragment is a sequence of instance records, each
         * starting with a UDINT instance id followed by the instance data.
         */        
        boolean listComplete = false;
        // The last instance id read. Starting at 0 makes the first request address instance 0.
        int lastInstanceId = 0;
        while(!listComplete) {
            
            // continue the request from the last instance id received
            ObjectProxy abObject = node.getCipObject(classPrefix.appendLogical(EPath.INSTANCE_ID, lastInstanceId));
            ByteBuffer fragmentData;
            try {
                fragmentData = abObject.service(listService,data.slice());
                listComplete = true;    // list is complete in this service
            } catch(ServiceException abse) {
                ServiceResponse outerResponse = abse.getResponse();
                if( outerResponse.getStatus() == ServiceResponse.ST_PARTIAL_TRANSFER) {
                    // partial transfer: handle the data received so far and request the rest
                    fragmentData = outerResponse.getData();
                } else {
                    throw abse;
                }
            } 
            boolean sequenceComplete = false;
            while(!sequenceComplete && fragmentData.hasRemaining()) {
                try {
                    lastInstanceId = fragmentData.getInt();
                    sequenceComplete = handler.handleInstance(lastInstanceId,fragmentData);
                } catch(BufferUnderflowException bue) {
                    throw new InvalidDataException(fragmentData);
                }
            }
            // A handler stop also ends the outer loop, even when the last reply was only partial.
            listComplete |= sequenceComplete;
        }
    }
    
    /**
     * Returns the path of this object without its last segment.
     */
    private EPath getClassPrefix() throws IOException {
        EPath sourcePath = getIoi();
        EPath segment = sourcePath.firstSegment();
        sourcePath = sourcePath.trailSegments();
        EPath path = EPath.EMPTY;

        // Appends every segment except the last; for A/B/C it appends A, then B, and returns A/B.
        // A one-segment path returns EMPTY.
        while(!sourcePath.isEmpty()) {
            path = path.append(segment);
            segment = sourcePath.firstSegment();
            sourcePath = sourcePath.trailSegments();
        }
        return path;       
    }
      
}
