/*
 * Server-side object that answers a service request addressed along the given path.
 */
package com.ab.cip;

public interface ObjectImpl {

	public CipSystem getParentCipSystem();

	public ServiceResponse handleServiceRequest(ServerServiceRequest request,
			EPath path);

}
