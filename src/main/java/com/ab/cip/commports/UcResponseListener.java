/*
 * Tracks the response to one sent unconnected request: callers poll with `hasUcResponse`, block in
 * `receiveUcResponse`, or `cancel` the wait.
 */
package com.ab.cip.commports;

import com.ab.cip.ServiceContext;
import com.ab.io.ByteBuffer;
import com.ab.io.Cancelable;

import java.io.IOException;

public interface UcResponseListener extends Cancelable
{
    boolean hasUcResponse() throws IOException;
    
    ByteBuffer receiveUcResponse() throws IOException;
    
    ServiceContext getServiceContext();
    
    void cancel() throws IOException;
}
