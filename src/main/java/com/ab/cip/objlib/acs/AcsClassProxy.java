/*
 * Client-side ACS class view combining ACS identity with CIP class proxy calls.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.objlib.CipClassProxy;

public interface AcsClassProxy extends AcsClass, CipClassProxy  {
}
