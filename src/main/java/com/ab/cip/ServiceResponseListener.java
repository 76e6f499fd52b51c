/*
 * Contract for awaiting service replies within a ServiceContext: hasServiceResponse tests for a
 * reply and receiveServiceResponse returns one.
 */
package com.ab.cip;

import com.ab.io.Cancelable;

import java.io.IOException;

public interface ServiceResponseListener extends Cancelable {

   boolean hasServiceResponse()  throws IOException;

   ServiceResponse receiveServiceResponse()  throws IOException;

   ServiceContext getServiceContext();
   
   void cancel() throws IOException;

}
