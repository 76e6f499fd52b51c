package com.ab.logix.ae;

import com.ab.cip.EPath;

import java.io.IOException;

/**
 * 
 * <tt>Alert</tt> is a representation of an alert object in a subscriber's
 * system for handling of processing status alerts received from a
 * Logix processor. This is a superclass for each alert type and implements
 * functionality that is common to all alert types.
 *
 */
public abstract class Alert {

	/**
	 * Subscription flag value indicating to
	 * poll the current status field of this
	 * alert type by sending an alert message immediately
	 * after subscribing.
	 */
	public static final int SELECT_STATUS = 1;
	/**
	 * All bits set, so every flag is selected.
	 */
	public static final int SELECT_ALL = -1;
	private EPath path;
	/**
	 * Constructs an <code>Alert</code> with a logical path of the
	 * object in the Logix processor's memory 
	 * associated with this alert type.
	 * @param path the path of the logix object from this alert is issued.
	 */
	public Alert(EPath path) {
		// A path is required; getPath() never returns null.
		if (path == null) throw new NullPointerException("path is null");
		this.path = path;
	}
	
	/**
	 * Returns the path (specified for subscription) of the logix
	 * object associated with this alert.
	 * 
	 * @return the path of the Logix object associated with this alert.
	 */
	public EPath getPath() {
		return path;
	}
	
	/**
	 * Returns the type of this alert object.
	 * @return the type of this alert object.
	 * @see AlertTypes
	 */
	public abstract short getType();
	
	/**
	 * Handles alert messages received from a
	 * connected Logix processor for this alert.
	 * @param message an alert message received for this alert.
	 */
	protected abstract void handleAlertMessage(AlertMessage message) throws IOException;
}
