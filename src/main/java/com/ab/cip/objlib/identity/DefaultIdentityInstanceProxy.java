/*
 * Client-side Identity instance bound to class 1, instance 1 on the node; getAttributeSingle
 * returns a wrapper that reads each value through getRawAttributeSingle when asked, not a
 * snapshot.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.CommonServices;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.internal.cip.objlib.identity.IdentityAttributesAll;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public class DefaultIdentityInstanceProxy extends DefaultCipObjectProxy implements IdentityInstanceProxy {

	public DefaultIdentityInstanceProxy(NodeProxy node) throws IOException {
		super(node.getCipObject(IdentityInstance.IOI));
	}

	public IdentityAttributes getAttributesAll() throws IOException {
		return new IdentityAttributesAll(this);
	}
	
	public IdentityAttributes getAttributeSingle() throws IOException {
		return new IdentityAttributesSingle(this);
	}
	
	public IdentityAttributes getAttributeList(short[] attributeIds) throws IOException {
		throw new UnsupportedOperationException();
	}
	
	public void srvReset(byte typeOfReset) throws IOException{
		// Body is the single reset-type byte, such as TOR_POWER_CYCLE or TOR_FACTORY_DEFAULTS.
		service(CommonServices.SRV_RESET, ByteBuffer.allocate(1).put(typeOfReset).flip());
	}
}
