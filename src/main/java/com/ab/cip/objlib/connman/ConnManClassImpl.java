package com.ab.cip.objlib.connman;

import com.ab.cip.objlib.CipClassImpl;

/**
 * Minimal interface for implementations of connection manager class object.
 *
 * @see ConnManClass
 */
public interface ConnManClassImpl extends ConnManClass, CipClassImpl
{
    /**
     * Get the only connection manager instance implementation object.
     *
     * @return The connection manager instance implementation object.
     */
    ConnManInstanceImpl getInstance();
}
