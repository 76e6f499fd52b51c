/*
 * Combines the ICP class identity and path with CipClassProxy, adding no members.
 */
package com.ab.cip.objlib.icp;

import com.ab.cip.objlib.CipClassProxy;

public interface IcpClassProxy extends IcpClass, CipClassProxy
{

}
