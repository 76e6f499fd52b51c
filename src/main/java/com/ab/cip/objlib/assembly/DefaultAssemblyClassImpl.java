package com.ab.cip.objlib.assembly;

import com.ab.cip.CipSystem;
import com.ab.cip.ObjectImpl;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;

/**
 * Default implementation of an assembly class.
 * <p>
 * Assembly class using {@link SingleInstanceClassImpl}. See documentation of that class for details.
 * <p>
 * Pass an {@link AbstractAssemblyInstanceImpl} subclass object as the instance implementation.
 */
public class DefaultAssemblyClassImpl extends SingleInstanceClassImpl implements AssemblyClassImpl
{
    /**
     * The instance is typed only as ObjectImpl, so nothing here checks that it is an
     * AbstractAssemblyInstanceImpl.
     */
    public DefaultAssemblyClassImpl(CipSystem parent, ObjectImpl instance)
    {
        super(parent, instance);
    }
}
