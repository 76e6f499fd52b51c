/*
 * Server-side node contract: its address, its parent system, and registration and lookup of class
 * objects by ID, within a service lifecycle.
 */
package com.ab.cip;

import com.ab.io.Service;

public interface NodeImpl extends Service {

	public EPath getAddress();

	public CipSystem getParentCipSystem();

	public void registerClassImpl(int classId, ObjectImpl classImpl);

	public ObjectImpl getClassImpl(int classId);

}
