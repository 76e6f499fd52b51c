/*
 * Checked exception for an agent id with no registered agent.
 */
package com.ab.cip.objlib.acs;

import java.io.IOException;

public class UnknownAgentException extends IOException {
	
	public UnknownAgentException() {
		super();
	}

	public UnknownAgentException(String msg) {
		super(msg);
	}
}
