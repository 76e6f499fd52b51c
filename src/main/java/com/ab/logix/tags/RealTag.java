/*
 * REAL leaf tag: reads the first four bytes of the driver data as a float, and writes a new
 * four-byte buffer rewound so the driver reads it from the start.
 */
package com.ab.logix.tags;

import com.ab.io.ByteBuffer;

import java.io.IOException;

class RealTag extends AbstractTag {

   public RealTag(CompositeTag parent, TagDescriptor descriptor, DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public float readFloat() throws IOException {
      return driver.readData().getFloat();
   }

   public void writeFloat(final float value) throws IOException {
      driver.writeData(ByteBuffer.allocate(4).putFloat(value).rewind());
   }

}
