/*
 * Device-side Identity class, giving access to its one instance implementation.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.objlib.CipClassImpl;

public interface IdentityClassImpl extends IdentityClass, CipClassImpl {

	IdentityInstanceImpl getInstance();
}
