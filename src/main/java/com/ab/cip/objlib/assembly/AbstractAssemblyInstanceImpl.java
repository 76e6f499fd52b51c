/*
 * Base for assembly instances that expose no attributes: reading any single attribute throws
 * UnsupportedAttributeException and the list of supported IDs is empty. Subclasses only have to
 * supply the connection-opening handler.
 */
package com.ab.cip.objlib.assembly;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.connections.ServerOpeningRequest;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.io.ByteBuffer;

/**
 * This class implements default features for an assembly instance.
 */
public abstract class AbstractAssemblyInstanceImpl extends DefaultCipObjectImpl implements AssemblyInstanceImpl
{
    public AbstractAssemblyInstanceImpl(CipSystem parent)
    {
        super(parent);
    }

    @Override
    public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException
    {
        throw new UnsupportedAttributeException(attributeId);
    }

    @Override
    protected short[] getAttributesAllSupportedIds()
    {
        // Returns an empty array rather than null, so a request to list all attributes yields zero
        // entries.
        return new short[0];
    }

    @Override
    public abstract ServiceResponse handleOpeningRequest(ServerOpeningRequest request, EPath secondaryIoi);
}
