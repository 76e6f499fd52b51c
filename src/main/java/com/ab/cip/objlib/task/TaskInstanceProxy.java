/*
 * Task instance proxy that reads a chosen list of attribute ids either as raw data or decoded.
 */
package com.ab.cip.objlib.task;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface TaskInstanceProxy extends TaskInstance, ObjectProxy {
	ByteBuffer getRawAttributeList(short[] ids) throws IOException;
	/**
	 * Decodes only the ids passed in; getters for any other attribute throw.
	 */
	TaskAttributes getAttributeList(short[] ids) throws IOException;
}
