/*
 * SINT leaf tag: reads the first byte of the driver data, and writes a new one-byte buffer rewound
 * so the driver reads it from the start.
 */
package com.ab.logix.tags;

import com.ab.io.ByteBuffer;

import java.io.IOException;

class SintTag extends AbstractTag {

   public SintTag(CompositeTag parent, TagDescriptor descriptor, DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public byte readByte() throws IOException {
      return driver.readData().get();
   }

   public void writeByte(final byte value) throws IOException {
      driver.writeData(ByteBuffer.allocate(1).put(value).rewind());
   }

}
