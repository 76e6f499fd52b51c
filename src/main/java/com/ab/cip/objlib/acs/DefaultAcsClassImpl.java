/*
 * ACS class implementation that creates its one DefaultAcsInstanceImpl at construction and hands
 * it out as instance 1.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.CipSystem;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;

import java.io.IOException;

public class DefaultAcsClassImpl extends SingleInstanceClassImpl implements AcsClassImpl {

    public DefaultAcsClassImpl( final CipSystem parent) throws IOException {
        super( parent, new DefaultAcsInstanceImpl( parent));
    }

    public AcsInstanceImpl getInstance() {
        return (AcsInstanceImpl) getInstanceImpl( 1);
    }
}
