package com.ab.cip.connections;

/**
 * Bi-directional CIP transport Class 0 connection.
 * 
 */
public interface Class0BiDirConnection
    extends Class0ClientConnection, Class0ServerConnection {

}
