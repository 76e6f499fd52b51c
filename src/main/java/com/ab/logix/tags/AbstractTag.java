/*
 * Base for every tag type. It holds the parent composite, a descriptor that supplies name, type,
 * size, dimensions and element type, and the DataDriver that moves the bytes. Every typed read and
 * write and every member accessor throws UnsupportedOperationException here, so each subclass
 * overrides only what its data type supports. Raw buffer access is shared: readBuffer returns the
 * driver's data, and writeBuffer checks the buffer's size before sending it. The IOI path is
 * assembled lazily by walking up the parent chain.
 */
package com.ab.logix.tags;

import com.ab.cip.EPath;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.Iterator;

abstract class AbstractTag implements Tag {

   /**
    * The parent of this tag (i.e. tag of a structure this tag belongs to).
    */
   private final CompositeTag parent;

   /**
    * This tag's descriptor (i.e. information about this tag).
    */
   final TagDescriptor descriptor;
   
   /**
    * This tag's data driver (i.e. gateway to the actual data buffer).
    */
   final DataDriver driver;
   
   /**
    * The complete IOI path of this tag.
    */
   private EPath ioi;
   
   protected AbstractTag(final CompositeTag parent, final TagDescriptor descriptor, final DataDriver driver) {
      this.parent = parent;
      this.descriptor = descriptor;
      this.driver = driver;
   }

   public String getName() {
      return descriptor.getName();
   }

   public String getType() {
      return descriptor.getType();
   }
   
   public int getSize() {
      return descriptor.getSize();
   }
   
   public int[] getDimensions() {
      return descriptor.getDimensions();
   }
   
   public DataType getElementDataType() {
      return descriptor.getElementDataType();
   }   

   public Tag getParent() {
      return parent;
   }

   public EPath getIoi() {
      // The path is computed once and cached. A member's path is its parent's full path with the
      // descriptor's relative path appended, so the first call on a nested tag recurses up to the
      // root and later calls return the cached value.
      if (ioi == null) {
         if (parent != null) {
            ioi = parent.getIoi().append(descriptor.getRelativeIoi());
         }
         else {
            // A tag without a parent is a root, so its relative path is already the complete path.
            ioi = descriptor.getRelativeIoi();
         }
      }

      return ioi;
   }

   public TagDescriptor getDescriptor() {
      return descriptor;
   }

   public DataDriver getDataDriver() {
      return driver;
   }

   public boolean isStructure() {
      return false;
   }

   public boolean isArray() {
      return false;
   }

   public boolean hasMembers() {
      return false;
   }
   
   /**
    * Leaf tags have no members; the array and structure subclasses override the accessors that
    * apply to them.
    */
   public Iterator members() {
      throw new UnsupportedOperationException();
   }
   
   public Tag getMember(final String name) throws TagNotFoundException {
      throw new UnsupportedOperationException();
   }

   public Tag getMemberAt(final int page, final int row, final int column) {
      throw new UnsupportedOperationException();
   }

   public Tag getMemberAt(final int row, final int column) {
      throw new UnsupportedOperationException();
   }

   public Tag getMemberAt(final int index) {
      throw new UnsupportedOperationException();
   }

   /**
    * Typed accessors are unsupported by default; each leaf subclass overrides only the pair that
    * matches its type, for example DintTag overrides readInt and writeInt.
    */
   public boolean readBoolean() throws IOException {
      throw new UnsupportedOperationException();
   }
   
   public byte readByte() throws IOException {
      throw new UnsupportedOperationException();
   }
   
   public float readFloat() throws IOException {
      throw new UnsupportedOperationException();
   }
   
   public int readInt() throws IOException {
      throw new UnsupportedOperationException();
   }
   
   public short readShort() throws IOException {
      throw new UnsupportedOperationException();
   }
   
   public String readString() throws IOException {
      throw new UnsupportedOperationException();
   }

   public ByteBuffer readBuffer() throws IOException {
      return driver.readData();
   }
   
   public void writeBoolean(final boolean value) throws IOException {
      throw new UnsupportedOperationException();
   }
   
   public void writeInt(final int value) throws IOException {
      throw new UnsupportedOperationException();
   }
   
   public void writeShort(final short value) throws IOException {
      throw new UnsupportedOperationException();
   }

   public void writeByte(final byte value) throws IOException {
      throw new UnsupportedOperationException();
   }
   
   public void writeFloat(final float value) throws IOException {
      throw new UnsupportedOperationException();
   }

   public void writeString(final String value) throws IOException {
      throw new UnsupportedOperationException();
   }

   public void writeBuffer(final ByteBuffer buffer) throws IOException {
      // The remaining bytes must equal the tag's size exactly. A tag of size 4 rejects a 5-byte
      // buffer with IllegalArgumentException before anything reaches the driver.
      if (buffer.remaining() != getSize()) {
         throw new IllegalArgumentException("buffer size invalid");
      }

      driver.writeData(buffer);
   }

}
