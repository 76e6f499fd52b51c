package com.ab.cip.objlib.connman;

import com.ab.cip.objlib.CipClassProxy;

/**
 * This interface serves as a proxy for connection manager class object.
 *
 * @see ConnManClass
 */
public interface ConnManClassProxy extends ConnManClass, CipClassProxy
{
}
