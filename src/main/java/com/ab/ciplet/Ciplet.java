/*
 * Applet that builds a CIP system and runs a background service thread. The thread's start, body
 * and stop hooks call back into the empty overridable methods of this class. init creates the
 * CipSystem and registers the port made by EnetIpCommPortFactory as number 2 named "tcp1". start
 * launches the thread only when it is inactive, and stop stops it and prints the cause. A
 * name-keyed map passes values between threads: putData stores a value and wakes waiters, and
 * getData blocks until a non-null value exists, then removes it.
 */
package com.ab.ciplet;

import com.ab.cip.CipBuilder;
import com.ab.cip.CipSystem;
import com.ab.cip.commports.enetip.EnetIpCommPortFactory;
import com.ab.io.Service;
import com.ab.io.ServiceThread;

import java.applet.Applet;
import java.io.IOException;
import java.util.HashMap;

public class Ciplet extends Applet implements Service {
  /**
   * Handoff map shared by putData, getData and hasData, guarded by its own monitor.
   */
  private final HashMap queue = new HashMap();

  private final ServiceThread service = new CipletServiceThread(this, "Ciplet");

  private CipSystem cs;

  public final void init() {
    EnetIpCommPortFactory cpf;

    try {
      // If createCipSystem throws, the trace is printed and cs stays null, so getCipSystem then
      // returns null.
      cs = CipBuilder.createCipSystem(null);

      cpf = new EnetIpCommPortFactory();
      cs.registerCommPort(cpf.createCommPort((short)2, "tcp1", cs));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public final void start() {
    // The guard stops a second start call from restarting a thread that is already running.
    if (!service.isActive())
      try {
        service.start();
      } catch (IOException e) {
        e.printStackTrace();
      }

    System.out.println("Started");
  }

  public final void stop() {
    try {
      service.stop();
    } catch (IOException e) {
      e.printStackTrace();
    }

    System.out.println("Stopped: " + getStopCause());
  }

  public boolean isActive() {
    return service.isActive();
  }

  public final Exception getStopCause() {
    return service.getStopCause();
  }

  protected void putData(String name, Object data) {
    synchronized (queue) {
      queue.put(name, data);
      // notifyAll is used because waiters may each be waiting for a different name.
      queue.notifyAll();
    }
  }

  protected Object getData(String name) {
    synchronized (queue) {
      // Loops because a wake-up may be for another name; an interruption is printed and waiting
      // resumes. A null stored through putData never ends this wait.
      while (queue.get(name) == null)
        try {
          queue.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

      return queue.remove(name);
    }
  }

  protected boolean hasData(String name) {
    synchronized (queue) {
      // Unlike getData, a key mapped to null counts as present here.
      return queue.containsKey(name);
    }
  }

  /**
   * Empty hooks that CipletServiceThread calls; subclasses override them to supply the thread's
   * behaviour.
   */
  protected void bodyImpl() throws IOException {
  }

  protected void startImpl() throws IOException {
  }

  protected void stopImpl() throws IOException {
  }

  protected CipSystem getCipSystem() {
    return cs;
  }
}
