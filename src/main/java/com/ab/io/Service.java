package com.ab.io;

import java.io.IOException;

/**
 * A service running on its own thread with methods to start and stop it.
 *
 */
public interface Service {

	/**
	 * Returns whether the worker thread is active.
	 * @return <tt>true</tt> if the service is active.
	 */
	public abstract boolean isActive();

	/**
	 * Returns the name of the service thread. 
	 * @return the name of the service thread. 
	 */
	public abstract String getName();

	/**
	 * Starts the service thread.
	 * @throws IOException if an I/O error occurs.
	 */
	public abstract void start() throws IOException;

	/**
	 * Stops the service thread.
	 * @throws IOException if an I/O error occurs.
	 */
	public abstract void stop() throws IOException;

	/**
	 * Returns an exception responsible for stopping
	 * this thread on its own.
	 * @return an exception causing this service to stop abnormally,
	 * or <tt>null</tt> if none.
	 */
	public abstract Exception getStopCause();
}
