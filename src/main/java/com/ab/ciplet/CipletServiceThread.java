/*
 * Service thread that forwards its start, body and stop hooks to the owning Ciplet, so applet
 * subclasses define the work by overriding those methods.
 */
package com.ab.ciplet;

import com.ab.io.ServiceThread;

import java.io.IOException;

final class CipletServiceThread extends ServiceThread {
  final Ciplet ciplet;

  CipletServiceThread(Ciplet ciplet, String name) {
    super(name);
    this.ciplet = ciplet;
  }

  protected void bodyImpl() throws IOException {
    ciplet.bodyImpl();
  }

  protected void startImpl() throws IOException {
    ciplet.startImpl();
  }

  protected void stopImpl() throws IOException {
    ciplet.stopImpl();
  }
}
