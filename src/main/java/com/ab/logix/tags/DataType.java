/*
 * Describes a data type by name and byte size, plus member descriptors for structured types. The
 * constants give the built-in types' sizes, and UNKNOWN carries a size of -1.
 */
package com.ab.logix.tags;

import java.util.Iterator;

public interface DataType {

   DataType SINT = new SimpleDataType("SINT", 1);
   DataType INT = new SimpleDataType("INT", 2);
   DataType DINT = new SimpleDataType("DINT", 4);
   DataType BOOL = new SimpleDataType("BOOL", 1);
   DataType REAL = new SimpleDataType("REAL", 4);
   DataType STRING = new SimpleDataType("STRING", 88);   // 4 byte length + 82 byte array + 2 byte padding
   DataType UNKNOWN = new SimpleDataType("@UNKNOWN", -1);

   String getName();

   int getSize();
   
   boolean hasMemberDescriptors();
   
   Iterator memberDescriptors();
   
   TagDescriptor getMemberDescriptor(String name) throws TagNotFoundException;

}
