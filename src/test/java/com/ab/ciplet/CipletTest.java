/*
 * Runs ciplets in three tests. The example ciplet connects to a LogixController, and two anonymous
 * ciplets define bodyImpl so the tests can watch start, stop, isActive and the stop cause follow
 * the body's thread. The timeouts fail a test that hangs.
 */
package com.ab.ciplet;

import static org.junit.Assert.*;

import com.ab.cip.Systems;

import example.CipletExample;
import standin.LogixController;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** An Applet needs a display: run under Xvfb (xvfb-run -a). */
public class CipletTest {

	@Test(timeout = 20000)
	public void bodyHandsTheControllersProductNameToTheHost() throws Exception {
		int port = Systems.freePort();
		LogixController controller = Systems.controller(port);
		try {
			CipletExample ciplet = new CipletExample("cip://tcp1:127.0.0.1:" + port);
			ciplet.init();
			ciplet.start();
			assertEquals(LogixController.PRODUCT_NAME, ciplet.getData("productName"));
			ciplet.stop();
			// A normal stop leaves no stop cause.
			assertNull(ciplet.getStopCause());
		} finally {
			// The controller is stopped in finally, so its port is freed even when an assertion
			// fails.
			controller.stop();
		}
	}

	@Test(timeout = 10000)
	public void theHostSeesTheBodyEndOnItsOwn() {
		Ciplet ciplet = new Ciplet() {
			protected void bodyImpl() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
		};
		ciplet.start();
		// The loop can end only if isActive turns false once the 500 ms body returns by itself. If
		// it never does, the 10-second timeout fails the test.
		while (ciplet.isActive())
			;
	}

	@Test(timeout = 10000)
	public void aBodyEndingAfterARestartLeavesTheNewRunAlone() throws Exception {
		final CountDownLatch restarted = new CountDownLatch(1);
		Ciplet ciplet = new Ciplet() {
			protected void bodyImpl() throws IOException {
				putData("body", Thread.currentThread());
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					// The interrupted first body waits until the second run has started, then ends
					// with an InterruptedIOException. The asserts after first.join() require that
					// this late end neither deactivates the new run nor leaves a stop cause.
					try {
						restarted.await();
					} catch (InterruptedException e2) {
					}
					throw new InterruptedIOException();
				}
			}
		};
		ciplet.start();
		Thread first = (Thread) ciplet.getData("body");
		ciplet.stop();
		ciplet.start();
		restarted.countDown();
		first.join();
		assertTrue(ciplet.isActive());
		ciplet.stop();
		assertNull(ciplet.getStopCause());
	}
}
