/*
 * DINT leaf tag: reads the first four bytes of the driver data as an int, and writes a new
 * four-byte buffer rewound so the driver reads it from the start.
 */
package com.ab.logix.tags;

import com.ab.io.ByteBuffer;

import java.io.IOException;

class DintTag extends AbstractTag {

   public DintTag(CompositeTag parent, TagDescriptor descriptor, DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public int readInt() throws IOException {
      return driver.readData().getInt();
   }

   public void writeInt(final int value) throws IOException {
      driver.writeData(ByteBuffer.allocate(4).putInt(value).rewind());
   }

}
