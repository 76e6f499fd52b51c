package com.ab.cip.objlib.assembly;

import com.ab.cip.objlib.CipObject;

/**
 * Assembly object instance. An assembly has vendor (manufacturer) defined user data.
 *
 * @see AssemblyInstanceImpl
 */
public interface AssemblyInstance extends CipObject
{
}
