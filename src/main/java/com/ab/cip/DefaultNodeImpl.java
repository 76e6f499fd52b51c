/*
 * Serves a local CIP node. The constructor finds the communication port for the node's address,
 * creates an unconnected-message server on that port and registers the node with its parent
 * system. Class objects are registered before start, and the Message Router class must come first;
 * the router instance then dispatches every request. Once started, bodyImpl takes each incoming
 * request, routes it through the router and sends back the response. Stopping shuts down the
 * server before running the subclass hook.
 */
package com.ab.cip;

import com.ab.cip.commports.CommPort;
import com.ab.cip.commports.ServerUcRequest;
import com.ab.cip.commports.UcmmServer;
import com.ab.cip.objlib.msgrouter.MsgRouterClass;
import com.ab.cip.objlib.msgrouter.MsgRouterClassImpl;
import com.ab.cip.objlib.msgrouter.MsgRouterInstanceImpl;
import com.ab.io.ServiceThread;

import java.io.IOException;

public class DefaultNodeImpl extends ServiceThread implements NodeImpl {

	private final CipSystem parent;
	private final EPath address;

	private final UcmmServer ucmmServer;

	/**
	 * Volatile because registration writes it and the service loop reads it.
	 */
	private volatile MsgRouterInstanceImpl msgRouter;

	public DefaultNodeImpl(CipSystem parent, String url) throws IOException {
		this(parent, new CipUrl(url).toEPath(parent));
	}

	public DefaultNodeImpl(CipSystem parent, CipUrl url) throws IOException {
		this(parent, url.toEPath(parent));
	}

	/**
	 * Throws UnknownCommPortException when the parent has no port for the address. Registration
	 * with the parent runs last, after every field is set.
	 */
	public DefaultNodeImpl(CipSystem parent, EPath address) throws IOException {
		super("");
		this.parent = parent;
		this.address = address;
		CommPort cp = parent.getCommPort(address);
		if (cp == null)
			throw new UnknownCommPortException(address.toString());
		ucmmServer = cp.createUcmmServer(address);
		setDaemon(false);
		parent.registerLocalNode(this);
	}

	public EPath getAddress() {
		return address;
	}

	public CipSystem getParentCipSystem() {
		return parent;
	}

	/**
	 * The first call must register the Message Router class. Its instance then also receives that
	 * same registration, and later calls add other classes to that router. Throws while the node
	 * is active.
	 */
	public void registerClassImpl(int classId, ObjectImpl classImpl) {
		if (isActive())
			throw new IllegalStateException("can't register object in run mode");
		if (msgRouter == null) {
			if (classId != MsgRouterClass.ID || !(classImpl instanceof MsgRouterClassImpl))
				throw new IllegalArgumentException("Message Router has to be registrated first");
			msgRouter = ((MsgRouterClassImpl)classImpl).getInstance();
		}
		msgRouter.registerClassImpl(classId, classImpl);
	}

	public ObjectImpl getClassImpl(int classId) {
		if (msgRouter == null)
			throw new IllegalStateException("Message Router not registered");
		return msgRouter.getClassImpl(classId);
	}

	/**
	 * A failure to send one response is ignored, so the other requests keep being served. An
	 * IOException from receiving is not caught here and ends the loop.
	 */
	protected final void bodyImpl() throws IOException {
		while (ucmmServer.isActive()) {
			ServerUcRequest serverUcRequest = ucmmServer.receiveUcRequest();
			try {
				serverUcRequest.sendUcResponse(msgRouter.routeUcRequest(
						serverUcRequest));
			} catch (IOException e) {
				// the client has gone away; the node goes on serving the others
			}
		}
	}

	/**
	 * Refuses to start without a router, then runs the subclass hook before the server begins
	 * taking requests.
	 */
	protected final void startImpl() throws IOException {
		if (msgRouter == null)
			throw new IllegalStateException("Message Router not registered");
		startNodeImpl();
		ucmmServer.start();
	}

	protected final void stopImpl() throws IOException {
		ucmmServer.stop();
		stopNodeImpl();
	}

	protected void startNodeImpl() throws IOException {
	}

	protected void stopNodeImpl() throws IOException {
	}

}
