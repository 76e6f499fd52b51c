/*
 * Extends the object implementation contract with read access to reserved class attributes.
 */
package com.ab.cip.objlib;

import java.io.IOException;

public interface CipClassImpl extends CipObjectImpl {
    ReservedClassAttributes getReservedClassAttributes() throws IOException;
}
