/*
 * BOOL leaf tag: a read treats any nonzero first byte as true, and a write sends a single byte of
 * 1 or 0.
 */
package com.ab.logix.tags;

import com.ab.io.ByteBuffer;

import java.io.IOException;

class BoolTag extends AbstractTag {

   private static final ByteBuffer FALSE = ByteBuffer.allocate(1).put((byte) 0);
   private static final ByteBuffer TRUE = ByteBuffer.allocate(1).put((byte) 1);

   public BoolTag(final CompositeTag parent, final TagDescriptor descriptor, final DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public boolean readBoolean() throws IOException {
      if (driver.readData().get() == 0) {
         return false;
      }
      else {
         return true;
      }
   }

   public void writeBoolean(final boolean value) throws IOException {
      // The shared one-byte buffers are rewound before each write so the driver reads their byte
      // from position zero.
      driver.writeData(value ? TRUE.rewind() : FALSE.rewind());
   }

}
