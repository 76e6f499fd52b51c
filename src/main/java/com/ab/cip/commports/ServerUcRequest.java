/*
 * Carries one received unconnected request, lets the handler send the response back, and exposes
 * the request's service context.
 */
package com.ab.cip.commports;

import com.ab.cip.ServiceContext;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface ServerUcRequest
{
    ByteBuffer getUcRequest();
    
    void sendUcResponse(ByteBuffer response) throws IOException;
    
    ServiceContext getServiceContext();
}
