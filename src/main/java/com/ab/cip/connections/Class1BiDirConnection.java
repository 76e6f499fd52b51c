package com.ab.cip.connections;

/**
 * Bi-directional CIP transport Class 1 connection.
 * 
 */
public interface Class1BiDirConnection
    extends Class1ClientConnection, Class1ServerConnection {

}
