/*
 * Checked exception for an ACS id that is unassigned or unknown.
 */
package com.ab.cip.objlib.acs;

import java.io.IOException;

public class UnknownAcidException extends IOException {
	
	public UnknownAcidException() {
		super();
	}

	public UnknownAcidException(String msg) {
		super(msg);
	}
}
