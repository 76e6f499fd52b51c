package com.ab.logix.tags;

import com.ab.cip.EPath;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.Iterator;

/**
 * Provides an easy mechanism to access Logix controller data.  Data is
 * retrieved using various read methods.  Data is written to buffers using
 * various write methods.  Since data resides as raw binary data within
 * the Logix controller's memory, methods are provided to handle, all
 * of the primitive types supported by Logix.  The Tag class only exposes
 * the primitive types.  Custom data types are handled internally by
 * the DataDriver of each Tag.
 */
public interface Tag {

   /**
    * Returns this tag's name.
    * 
    * @return tag's name.
    */
   String getName();

   /**
    * Returns this tag's type.
    * 
    * @return tag's type.
    */
   String getType();

   /**
    * Returns this Tag's data size in bytes.
    * 
    * @return tag's data size in bytes.
    */
   int getSize();
   
   /**
    * Returns the array dimensions from the descriptor. Array tags read them as [D1], [D2] and
    * [D3].
    */
   int[] getDimensions();
   
   /**
    * For a structure, the element data type supplies its member descriptors.
    */
   DataType getElementDataType();
   
   /**
    * Returns the Tag that contains this tag.  For example the parent
    * of a tag named myTagArray[5] would be myTagArray.
    * 
    * @return tag's parent.
    */
   Tag getParent();

   /**
    * Returns the complete Ioi path for this tag.
    * 
    * @return the complete Ioi path for this tag.
    */
   EPath getIoi();

   /**
    * Returns the descriptor this tag was created with.
    */
   TagDescriptor getDescriptor();
   
   /**
    * Returns the driver that reads and writes this tag's data.
    */
   DataDriver getDataDriver();
   
   /**
    * True only for structure tags.
    */
   boolean isStructure();
   
   /**
    * True only for array tags.
    */
   boolean isArray();
   
   /**
    * True for structures and arrays, false for scalar tags.
    */
   boolean hasMembers();

   /**
    * Throws UnsupportedOperationException on a tag without members. Array iterators run from the
    * first index to the last, with the last dimension changing fastest.
    */
   Iterator members();
   
   /**
    * Supported only by structures. Other tags throw UnsupportedOperationException.
    */
   Tag getMember(String name) throws TagNotFoundException;

   /**
    * Supported only by three-dimensional arrays. An index beyond a dimension throws
    * IndexOutOfBoundsException.
    */
   Tag getMemberAt(int page, int row, int column);

   /**
    * Supported only by two-dimensional arrays. An index beyond a dimension throws
    * IndexOutOfBoundsException.
    */
   Tag getMemberAt(int row, int column);

   /**
    * Supported only by one-dimensional arrays. An index of dimensions[0] or more throws
    * IndexOutOfBoundsException.
    */
   Tag getMemberAt(int index);
   
   /**
    * Returns this tag's raw data as a boolean.
    * 
    * @return tag data as a boolean.
    * 
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   boolean readBoolean() throws IOException;

   /**
    * Returns this tag's raw data as a byte.
    * 
    * @return tag data as a byte.
    * 
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   byte readByte() throws IOException;

   /**
    * Returns this tag's raw data as a float.
    * 
    * @return tag data as a float.
    * 
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   float readFloat() throws IOException;

   /**
    * Returns this tag's raw data as an int.  Internal integer
    * representation is 4 bytes, or a Java int.
    * 
    * @return tag data as an int.
    * 
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   int readInt() throws IOException;

   /**
    * Returns this tag's raw data as a short.
    * 
    * @return tag data as a short.
    * 
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   short readShort() throws IOException;

   /**
    * Returns this tag's raw data as a String. Strings in Logix are represented
    * as 82 array of SINT and a 4 byte DINT.  The DINT represents the array
    * size.
    * 
    * @return tag data as a String.
    *  
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   String readString() throws IOException;
   
   /**
    * Returns the driver's data unchanged, for any tag type.
    */
   ByteBuffer readBuffer() throws IOException;

   /**
    * Writes raw data as a boolean into the tag.
    * 
    * @param value a boolean value to be written into the tag.
    *  
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   void writeBoolean(boolean value) throws IOException;
   
   /**
    * Writes raw data as an integer into the tag.
    * 
    * @param value an int value to be written into the tag.
    * 
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   void writeInt(int value) throws IOException;
   
   /**
    * Writes raw data as a short into the tag.
    * 
    * @param value a short value to be written into the tag.
    * 
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   void writeShort(short value) throws IOException;

   /**
    * Writes raw data as a byte into the tag.
    * 
    * @param value a byte value to be written into the tag.
    *    
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   void writeByte(byte value) throws IOException;

   /**
    * Writes raw data as a float into the tag.
    * 
    * @param value a float value to be written into the tag.
    * 
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   void writeFloat(float value) throws IOException;
   
   /**
    * Writes raw data as a String into the tag.
    * 
    * @param value a String to be written into the tag.
    *  
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws UnsupportedOperationException when this tag type doesn't support
    *                                       this type of operation.
    */
   void writeString(String value) throws IOException;

   /**
    * Writes raw data from a buffer into the tag.
    * 
    * @param buffer a buffer whose remaining bytes match the tag's size.
    *  
    * @throws IOException when there is an error reading data from or writing
    *                     data to the network.
    * @throws IllegalArgumentException when the buffer size doesn't match
    *                                  the tag's size.
    */
   void writeBuffer(ByteBuffer buffer) throws IOException;
   
}
