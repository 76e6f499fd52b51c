/*
 * Pairs the parameters of a requested connection with its ServiceContext.
 */
package com.ab.cip.connections;

import com.ab.cip.ServiceContext;

/**
 * Connection opening request.
 *
 */
public interface OpeningRequest {
    ConnParams getConnParams();

    ServiceContext getServiceContext();
}
