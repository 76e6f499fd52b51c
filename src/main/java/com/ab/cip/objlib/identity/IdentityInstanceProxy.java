/*
 * Client-side Identity instance operations: attribute reads as raw bytes or as decoded
 * IdentityAttributes, for all attributes, one, or a listed set, plus the Reset service.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.ObjectProxy;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface IdentityInstanceProxy extends IdentityInstance, ObjectProxy {

	ByteBuffer getRawAttributesAll() throws IOException;
	
	IdentityAttributes getAttributesAll() throws IOException;
	
	ByteBuffer getRawAttributeSingle(short attributeId) throws IOException;
	
	IdentityAttributes getAttributeSingle() throws IOException;
	
	ByteBuffer getRawAttributeList(short[] attributeIds) throws IOException;
	
	IdentityAttributes getAttributeList(short[] attributeIds) throws IOException;
	
	void srvReset(byte typeOfReset) throws IOException;
}
