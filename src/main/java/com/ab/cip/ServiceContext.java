/*
 * Context of a served request: the port it came through and its service mode.
 */
package com.ab.cip;

import com.ab.cip.commports.CommPort;

public interface ServiceContext {

	public CommPort getCommPort();

	public ServiceMode getServiceMode();

}
