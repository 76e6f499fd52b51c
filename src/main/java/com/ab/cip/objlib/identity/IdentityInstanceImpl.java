/*
 * Device-side Identity instance that exposes the attribute source it serves.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.objlib.CipObjectImpl;

import java.io.IOException;

public interface IdentityInstanceImpl extends IdentityInstance, CipObjectImpl {

	IdentityAttributes getAttributes() throws IOException;
}
