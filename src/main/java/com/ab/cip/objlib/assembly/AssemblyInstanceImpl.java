package com.ab.cip.objlib.assembly;

import com.ab.cip.connections.Connectable;
import com.ab.cip.objlib.CipObjectImpl;

/**
 * Minimal interface for assembly instance implementation.
 *
 * @see AssemblyInstance
 * @see Connectable
 */
public interface AssemblyInstanceImpl extends AssemblyInstance, CipObjectImpl, Connectable
{
}
