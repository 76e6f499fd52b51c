package com.ab.cip.commports;

/**
 * Opaque object representing an address of the underlying comm port.
 * 
 * 
 * @see CommPort#parseAddress(com.ab.cip.EPath)
 */
public interface LinkAddress
{
}
