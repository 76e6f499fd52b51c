package com.ab.cip.connections;

import com.ab.cip.EPath;

/**
 * Interface for target devices for connection opening.
 * 
 */
public interface Target {
    /**
     * Passed as the connection path when Connector opens a connection.
     */
    EPath getConnPath();
}
