package com.ab.cip.objlib.assembly;

import com.ab.cip.connections.Connectable;
import com.ab.cip.objlib.CipClassImpl;

/**
 * Minimal interface for assembly object class implementation.
 *
 * @see AssemblyClass
 * @see Connectable
 */
public interface AssemblyClassImpl extends AssemblyClass, CipClassImpl, Connectable
{
}
