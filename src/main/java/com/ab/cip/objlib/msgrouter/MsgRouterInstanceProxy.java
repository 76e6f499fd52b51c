/*
 * Client-side Message Router instance view, adding nothing to its parent interfaces.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.ObjectProxy;

public interface MsgRouterInstanceProxy extends MsgRouterInstance, ObjectProxy {

}
