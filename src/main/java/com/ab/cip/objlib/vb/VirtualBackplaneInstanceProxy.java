/*
 * Proxy for Virtual Backplane instance 1: its raw attribute bytes and their parsed form.
 */
package com.ab.cip.objlib.vb;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Proxy to Virtual Backplane object.
 */
public interface VirtualBackplaneInstanceProxy extends VirtualBackplaneInstance, ObjectProxy {

    VirtualBackplaneAttributes getAttributesAll() throws IOException;

    ByteBuffer getRawAttributesAll() throws IOException;

}
