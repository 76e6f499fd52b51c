package com.ab.io;

import java.io.IOException;

/**
 * A wrapper for a Thread with methods to start and stop it.
 * This class can be used to implement a server connection service,
 * e.g. recieving CIP messages from a connection.
 * A subclass can override <code>bodyImpl()</code> to provide a
 * custom main body of the thread, <code>startImpl()</code>
 * to run a procedure before the thread is started, and
 * <code>stopImpl()</code> to provide a hook for
 * gracefully stopping the main body.
 *
 */
public class ServiceThread implements Service {
	
	/**
	 * The daemon state of the thread.
	 */
	
	private boolean daemon = true;
	
	/**
	 * Indicates whether the thread is active.
	 * 
	 */
	volatile boolean active = false;
	
	/**
	 * The lock synchronizing start and stop calls.
	 */
	private final Object serviceLock = new Object();
	
	/**
	 * The name of this  ServiceThread.
	 */
	private final String name;
	
	/**
	 * The exception that has stopped this thread.
	 */
	volatile Exception stopCause;
	
	/**
	 * The thread body currently running.
	 */
	volatile Thread thread;
	
	
	/**
	 * Used to run a finalize method on this object which
	 * stops the thread if it is active.
	 */
	private Object finalizerGuardian = new Object() {
		// Runs when this ServiceThread becomes unreachable, and stops the service if it is still
		// active.
		protected void finalize() throws Throwable {
			ServiceThread.this.stop();
		}
	};
	
	/**
	 * Constructs a service thread with a specified name.
	 * @param name the name of the service thread.
	 * @throws NullPointerException if name is <tt>null</tt>
	 */
	public ServiceThread(String name) {
		if (name == null) {
			throw new NullPointerException("name is null)");
		}
		this.name = name;
	}
	
	/**
	 * Returns the name of this <code>ServiceThread</code>
	 * @return the name of this ServiceThread.
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * Returns a debug string.
	 * @return a debug string.
	 */
	public String toString() {
		return new StringBuffer().append(getClass().getName())
		.append("[").append("name=").append(getName())
		.append(",").append("state=")
		.append(active ? "started" : "stopped")
		.append(']').toString();
	}
	
	/**
	 * Returns the thread running this service. The method returns
	 * <tt>null</tt> if the thread is not running.
	 * @return the thread running this service
	 */
	public final Thread getThread() {
		return thread;
	}

	/**
	 * Sets whether the worker thread is a daemon thread.
	 * @param on if <tt>true</tt>
	 * makes the next worker thread a daemon thread.
	 */
	public final void setDaemon(boolean on) {
		daemon = on;
	}
	
	/* (non-Javadoc)
	 * @see com.ab.io.Service#isActive()
	 */
	public final boolean isActive() {
		return active;
	}
	
	/**
	 * Convenience method to start the this service on a new thread.
	 * After this service has been started and then stopped, it
	 * can be started again on another new thread.
	 * 
	 * A subclass should override the <tt>bodyImpl()</tt> method,
	 * rather than overriding
	 * this method.
	 * Before the new thread is started, the <tt>startImpl()</tt> method
	 * is invoked on the calling thread, so to perform any procedure
	 * that should be done before this thread is marked as active.
	 * @throws IllegalStateException if this ServiceThread is active
	 * @throws IOException if <tt>startImpl()</tt> fails
	 */
	public final void start() throws IOException {
		synchronized (serviceLock) {
			if (active) throw new IllegalStateException("already started");
			// If startImpl() throws, no thread is created and active stays false.
			startImpl();
			thread = new Thread(name) {
				public final void run() {
					try {
						bodyImpl();
					} catch (Exception e) {
						// stop() clears active before interrupting, so exceptions caused by a
						// requested stop are not recorded as the cause.
						if (active && thread == this) stopCause = e; // if not already stopped
					} finally {
						// Clears active when the body ends on its own, so start() can be called
						// again; a body ending after a restart leaves the new run alone.
						synchronized (serviceLock) {
						if (thread == this) {
						try {
							// To stop on an abnormal termination of the thread,
							// for example in case of IOException
							ServiceThread.this.stop();
						} catch (Exception e) {
							// well, can't do much
						}
						thread = null;
						}
						}
					}
				}
			};
			// The daemon flag is applied per thread, so setDaemon() affects only the next start().
			thread.setDaemon(daemon);
			// Set before the thread runs, so the body sees itself as active.
			active = true;
			thread.start();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ab.io.Service#stop()
	 */
	public final void stop() throws IOException {
		synchronized (serviceLock) {
			if (active) {
				// Cleared before interrupt and stopImpl() so the body's catch ignores the
				// exceptions they cause.
				active = false;
				thread.interrupt();
				stopImpl();
			}
		}
	}
	
	/**
	 * Returns an exception responsible for stopping
	 * this thread on its own.
	 * @return an exception causing this service to stop abnormally,
	 * or <tt>null</tt> if none.
	 */
	public final Exception getStopCause() {
		return stopCause;
	}
	
	/**
	 * Invoked by the <tt>start()</tt> method on the calling thread
	 * before the service thread is started.
	 * @throws IOException to indicate exception
	 */
	protected void startImpl() throws IOException {
		// optional method
	}
	
	/**
	 * Body for the service thread started by the <tt>start()</tt> method.
	 * Override this method to implement the service routine for
	 * your implementation of <code>ServiceThread</code>.
	 * This method is run on a <code>new</code> thread.
	 * @throws IOException to indicate exception
	 */
	protected void bodyImpl() throws IOException {
		// optional method
	}
	
	/**
	 * Stops the service exiting from the thread body.
	 * @throws IOException to indicate an exception
	 */
	protected void stopImpl() throws IOException {
		// optional method
	}
}
