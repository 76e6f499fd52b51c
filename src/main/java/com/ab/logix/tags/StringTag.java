/*
 * STRING leaf tag using an 88-byte layout: a four-byte length followed by the character bytes.
 */
package com.ab.logix.tags;

import com.ab.io.ByteBuffer;

import java.io.IOException;

class StringTag extends AbstractTag {

   private final static int SIZE = 88;
   private final static int MAX_CHARS = SIZE - 6;

   public StringTag(CompositeTag parent, TagDescriptor descriptor, DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public String readString() throws IOException {
      ByteBuffer data = driver.readData();

      int length = data.getInt();

      byte[] bytes = new byte[length];

      data.get(bytes);

      return new String(bytes);
   }

   public void writeString(final String value) throws IOException {
      int length;

      // Longer values are cut to MAX_CHARS, which is 82. A 100-character string writes a length of
      // 82 followed by its first 82 bytes.
      if (value.length() <= MAX_CHARS) {
         length = value.length();
      }
      else {
         length = MAX_CHARS;
      }

      driver.writeData(ByteBuffer.allocate(SIZE).putInt(length).put(value.getBytes(),0,length).rewind());
   }

}
