/*
 * Builds the Identity class as a single-instance class around one DefaultIdentityInstanceImpl made
 * from the given attributes; getInstance asks the base class for instance 1 and casts it.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.CipSystem;
import com.ab.cip.objlib.spi.SingleInstanceClassImpl;

import java.io.IOException;

public class DefaultIdentityClassImpl extends SingleInstanceClassImpl implements IdentityClassImpl {

	public DefaultIdentityClassImpl(CipSystem parent, IdentityAttributes attributes) throws IOException {
		super(parent, new DefaultIdentityInstanceImpl(parent, attributes));
	}
	
	public IdentityInstanceImpl getInstance() {
		return (IdentityInstanceImpl) getInstanceImpl(1);
	}
}
