package com.ab.cip.connections;

import com.ab.cip.EPath;
import com.ab.cip.ServiceResponse;

/**
 * Classes implementing this interface can accept inbound connections.
 * 
 */
public interface Connectable {

    /**
     * Returns the response to send; the request offers acceptConnection and refuseConnection to
     * build it.
     */
    ServiceResponse handleOpeningRequest(ServerOpeningRequest request,
                                         EPath targetEPath);
}
