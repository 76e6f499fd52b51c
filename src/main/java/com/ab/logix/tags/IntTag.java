/*
 * INT leaf tag: reads the first two bytes of the driver data as a short, and writes a new two-byte
 * buffer rewound so the driver reads it from the start.
 */
package com.ab.logix.tags;

import com.ab.io.ByteBuffer;

import java.io.IOException;

class IntTag extends AbstractTag {

   public IntTag(CompositeTag parent, TagDescriptor descriptor, DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public short readShort() throws IOException {
      return driver.readData().getShort();
   }

   public void writeShort(final short value) throws IOException {
      driver.writeData(ByteBuffer.allocate(2).putShort(value).rewind());
   }

}
