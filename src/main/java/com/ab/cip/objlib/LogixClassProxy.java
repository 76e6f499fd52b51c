/*
 * Client-side view returning either typed Logix class attributes or their raw bytes for a
 * requested list of ids.
 */
package com.ab.cip.objlib;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface LogixClassProxy extends CipObject, ObjectProxy {
    LogixClassAttributes getLogixClassAttributeList( short[] ids) throws IOException;
    ByteBuffer getRawAttributeList( short[] ids) throws IOException;

}
