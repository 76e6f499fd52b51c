/*
 * Device-side Message Router class, giving access to its one instance.
 */
package com.ab.cip.objlib.msgrouter;

import com.ab.cip.objlib.CipClassImpl;

public interface MsgRouterClassImpl extends MsgRouterClass, CipClassImpl {

	MsgRouterInstanceImpl getInstance();
}
