package com.ab.cip.commports;

import com.ab.io.Service;

import java.io.IOException;

/**
 * Receiving is tied to the service lifecycle. Once the service is stopped, receiveUcRequest fails.
 */
public interface UcmmServer extends Service {

	/**
	 * Waits for and returns the next UC request to be handled.
	 * 
	 * @return next to be handled UC request
	 */
	ServerUcRequest receiveUcRequest() throws IOException;
}
