package com.ab.cip;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Hashtable;

import standin.LogixController;

/**
 * Test helper: CipSystems with EtherNet/IP port 2 "tcp1", free ports on 127.0.0.1.
 */
public class Systems {

	public static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	public static Hashtable env() throws IOException {
		Hashtable env = new Hashtable();
		env.put("com.ab.cip.commPorts", "2");
		env.put("com.ab.cip.commPort.2", "tcp1:com.ab.cip.commports.enetip.EnetIpCommPortFactory");
		env.put("com.ab.cip.commports.enetip.connPort", String.valueOf(freePort()));
		return env;
	}

	public static CipSystem system() throws IOException {
		return CipBuilder.createCipSystem(env());
	}

	/** A started node with the default objects, its identity named as given. */
	public static DefaultNodeImpl node(int port, String productName) throws IOException {
		Hashtable env = env();
		env.put(CipSystem.ID_PRODUCT_NAME, productName);
		env.put(CipSystem.ID_VENDOR, "1");
		env.put(CipSystem.ID_SERIAL_NUMBER, "1234");
		DefaultNodeImpl node = new DefaultNodeImpl(CipBuilder.createCipSystem(env), "cip://tcp1:127.0.0.1:" + port);
		CipBuilder.configureNodeDefaults(node);
		node.start();
		return node;
	}

	/** A started stand-in controller on that port, its UDP port a free one. */
	public static LogixController controller(int port) throws IOException {
		System.setProperty("standin.connPort", String.valueOf(freePort()));
		LogixController controller = new LogixController(port);
		controller.start();
		return controller;
	}
}
