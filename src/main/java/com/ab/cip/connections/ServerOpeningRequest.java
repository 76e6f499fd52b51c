/*
 * Wraps an inbound OpeningRequest for its handler: acceptConnection takes the Connection built for
 * it, and four refuseConnection overloads take a reason byte with an optional extended reason and
 * optional additional data. Each returns a ServiceResponse, the type
 * Connectable.handleOpeningRequest returns.
 */
package com.ab.cip.connections;

import com.ab.cip.ServiceResponse;
import com.ab.io.ByteBuffer;

/**
 * Inbound connection opening request.
 * 
 */
public interface ServerOpeningRequest {


    OpeningRequest getOpeningRequest();

    ServiceResponse acceptConnection(Connection conn);

    ServiceResponse refuseConnection(byte reason,
                                     short extendedReason,
                                     ByteBuffer additionalData);

    ServiceResponse refuseConnection(byte reason, ByteBuffer additionalData);


    ServiceResponse refuseConnection(byte reason,
                                     short extendedReason);

    ServiceResponse refuseConnection(byte reason);
}
