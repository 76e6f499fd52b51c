/*
 * Client-side Message Router class view, adding nothing to its parent interfaces.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.objlib.CipClassProxy;

public interface MsgRouterClassProxy extends MsgRouterClass, CipClassProxy {

}
