/*
 * Client-side view of a remote node: its path, its connection state, and proxies for classes,
 * instances or any object path.
 */
package com.ab.cip;

import java.io.IOException;

public interface NodeProxy {

	public EPath getPath();

	public CipSystem getParentCipSystem();

	public boolean isConnected();

	public void connect() throws IOException;

	public void disconnect() throws IOException;

	public ObjectProxy getCipClass(int id);

	public ObjectProxy getCipInstance(int classId);

	public ObjectProxy getCipInstance(int classId, int instanceId);

	public ObjectProxy getCipObject(EPath path);

}
