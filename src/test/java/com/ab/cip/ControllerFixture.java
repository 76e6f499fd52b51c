package com.ab.cip;

import org.junit.After;
import org.junit.Before;

import standin.LogixController;

/**
 * Test base: a stand-in controller started on a free port before each test, and stopped after it.
 */
public abstract class ControllerFixture {

	protected LogixController controller;
	protected String url;

	@Before
	public void startController() throws Exception {
		int port = Systems.freePort();
		controller = Systems.controller(port);
		url = "cip://tcp1:127.0.0.1:" + port;
	}

	@After
	public void stopController() throws Exception {
		controller.stop();
	}
}
