/*
 * Adapts a UcResponseListener to the ServiceResponseListener interface. Polling, cancelling and
 * context lookup are delegated, and each received raw reply is wrapped in ServiceResponseBase.
 */
package com.ab.internal.cip;

import com.ab.cip.ServiceContext;
import com.ab.cip.ServiceResponse;
import com.ab.cip.ServiceResponseListener;
import com.ab.cip.commports.UcResponseListener;

import java.io.IOException;

class ServiceResponseListenerBase implements ServiceResponseListener {

	private UcResponseListener ucResponseListener;

	public ServiceResponseListenerBase(UcResponseListener ucResponseListener) {
		this.ucResponseListener = ucResponseListener;
	}


	public boolean hasServiceResponse() throws IOException {
		return this.ucResponseListener.hasUcResponse();
	}


	public void cancel() throws IOException {
		this.ucResponseListener.cancel();
	}

	/**
	 * Parsing happens here, so a malformed reply raises InvalidResponseException and a non-zero
	 * general status raises ServiceException from this call.
	 */
	public ServiceResponse receiveServiceResponse() throws IOException {
		return new ServiceResponseBase(this.ucResponseListener.receiveUcResponse());
	}


	public ServiceContext getServiceContext() {
		return this.ucResponseListener.getServiceContext();
	}
}
