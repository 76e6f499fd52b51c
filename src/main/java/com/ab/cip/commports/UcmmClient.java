/*
 * Sends one unconnected request with a timeout and returns a listener for its response.
 */
package com.ab.cip.commports;

import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface UcmmClient
{
    UcResponseListener sendUcRequest(ByteBuffer ucRequest, int timeout) throws IOException;
}
