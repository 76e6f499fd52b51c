/*
 * Class implementation side that exposes its single ACS instance implementation.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.objlib.CipClassImpl;

public interface AcsClassImpl extends AcsClass, CipClassImpl  {
    AcsInstanceImpl getInstance();
}
