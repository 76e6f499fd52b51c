/*
 * Client-side Identity class view, adding nothing to its parent interfaces.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.objlib.CipClassProxy;

public interface IdentityClassProxy extends IdentityClass, CipClassProxy {

}
