package com.ab.logix.tags;

import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * A driver used by a tag to read and write its data.  Drivers are
 * in charge of caching/fetching remote controller data.
 */
public interface DataDriver {

   /**
    * Returns the data read from the driver.  Data is not as it is returned
    * from the network but rather board as per RSLogix specifications.
    * 
    * @return data as per RSLogix specifications.
    */
   ByteBuffer readData() throws IOException;

   /**
    * Writes the data. Data needs to be packed as per RSLogix specifications.
    * 
    * @param data data as per RSLogix specifications.
    */
   void writeData(ByteBuffer data) throws IOException;
   
   /**
    * Returns a driver for the member described by the given descriptor. Composite tags use it when
    * building member tags.
    */
   DataDriver getMemberDriver(TagDescriptor descriptor);

}
