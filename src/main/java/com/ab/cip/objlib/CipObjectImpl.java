/*
 * Implementation-side contract returning raw attribute bytes for all attributes, a single id, or
 * an id list, each able to fail with IOException.
 */
package com.ab.cip.objlib;

import com.ab.cip.ObjectImpl;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface CipObjectImpl extends CipObject, ObjectImpl {

    ByteBuffer getRawAttributesAll() throws IOException;

    ByteBuffer getRawAttributeSingle( short id) throws IOException;

    ByteBuffer getRawAttributeList( short[] ids) throws IOException;
}
