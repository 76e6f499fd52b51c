package com.ab.cip.objlib.connman;

import com.ab.cip.objlib.CipObjectImpl;

/**
 * Minimal interface for implementations of connection manager instance.
 *
 * @see ConnManInstance
 */
public interface ConnManInstanceImpl extends ConnManInstance, CipObjectImpl
{
}
