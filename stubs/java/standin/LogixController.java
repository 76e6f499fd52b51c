/*
 * A stand-in for a Logix controller on EtherNet/IP, for tests and tries: one CIP node on
 * "cip://tcp1:<standin.host>:<port>" with the controller's identity, its objects and a small
 * controller project (ControllerProject) whose tags are read and written through it.
 *
 * The project's own target side does the common work: DefaultNodeImpl (sessions, requests),
 * CipBuilder.configureNodeDefaults (identity, connection manager, Forward Open) and
 * Connector.acceptClass3ServerConnection (class 3 connections). DefaultNodeImpl routes every
 * request, and every class 3 connection, through the Message Router registered under class 2,
 * and that router knows class ids only. So the node below, while configureNodeDefaults
 * registers the default router, registers a ControllerRouter around it instead: it serves what
 * a class id cannot address (tag services on symbolic paths, Unconnected Send, Forward Open
 * through the backplane, identity Reset) and hands everything else to the default router.
 */
package standin;

import com.ab.cip.CipBuilder;
import com.ab.cip.CipSystem;
import com.ab.cip.DefaultNodeImpl;
import com.ab.cip.NodeImpl;
import com.ab.cip.ObjectImpl;
import com.ab.cip.commports.enetip.EnetIpCommPort;
import com.ab.cip.objlib.msgrouter.MsgRouterClassImpl;
import com.ab.cip.objlib.msgrouter.MsgRouterInstanceImpl;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class LogixController {

	/**
	 * The identity's product name. Vendor 1, type 14 (programmable controller), code 3: the browsing
	 * code's port table knows that device as one with a backplane port (port 1).
	 */
	public static final String PRODUCT_NAME = "Stand-in Controller";

	private final NodeImpl node;
	private final ControllerProject project;
	private final ControllerRouter router;

	public LogixController(int port) throws IOException {
		Hashtable env = new Hashtable();
		env.put("com.ab.cip.commPorts", "2");
		env.put("com.ab.cip.commPort.2", "tcp1:com.ab.cip.commports.enetip.EnetIpCommPortFactory");
		env.put(EnetIpCommPort.CONN_PORT, System.getProperty("standin.connPort", "2222"));
		env.put(CipSystem.ID_VENDOR, "1");
		env.put(CipSystem.ID_PRODUCT_TYPE, "14");
		env.put(CipSystem.ID_PRODUCT_CODE, "3");
		env.put(CipSystem.ID_MAJOR_REVISION, "20");
		env.put(CipSystem.ID_MINOR_REVISION, "11");
		env.put(CipSystem.ID_SERIAL_NUMBER, "1076");
		env.put(CipSystem.ID_PRODUCT_NAME, PRODUCT_NAME);
		CipSystem cs = CipBuilder.createCipSystem(env);
		project = new ControllerProject();
		router = new ControllerRouter(cs, project);
		node = new DefaultNodeImpl(cs, "cip://tcp1:" + System.getProperty("standin.host", "127.0.0.1") + ":" + port) {
			public void registerClassImpl(int classId, ObjectImpl classImpl) {
				// the default Message Router goes inside the controller's own
				if (classId == 2 && classImpl instanceof MsgRouterClassImpl)
					classImpl = router.wrap(((MsgRouterClassImpl) classImpl).getInstance());
				super.registerClassImpl(classId, classImpl);
			}
		};
		CipBuilder.configureNodeDefaults(node);
		node.registerClassImpl(0x6B, new SymbolClass(cs, project, project.getController()));
		node.registerClassImpl(0x6C, new TemplateClass(cs, project));
		node.registerClassImpl(0x6A, new DataTableClass(cs, project, project.getController()));
		// the controller's other objects
		node.registerClassImpl(TaskObject.ID, new TaskObject(node.getParentCipSystem(), project));
		node.registerClassImpl(FileManObject.ID, new FileManObject(node.getParentCipSystem(), project));
		node.registerClassImpl(NotifyObject.ID, new NotifyObject(node.getParentCipSystem(), project));
		Chassis.install(this);
		// backplane slot 0 is the controller itself
		addModule(0, router.getInstance());
	}

	/**
	 * Puts a module in a backplane slot: Unconnected Send to port 1, that slot, hands the
	 * embedded request to the module's Message Router.
	 */
	public void addModule(int slot, MsgRouterInstanceImpl module) {
		router.getSlots().put(new Integer(slot), module);
	}

	public Map getModules() {
		return router.getSlots();
	}

	public ControllerProject getProject() {
		return project;
	}

	public NodeImpl getNode() {
		return node;
	}

	public void start() throws IOException {
		node.start();
	}

	public void stop() throws IOException {
		node.stop();
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("standin.port", 44818).intValue();
		new LogixController(port).start();
		System.out.println(PRODUCT_NAME + " on port " + port);
	}
}
