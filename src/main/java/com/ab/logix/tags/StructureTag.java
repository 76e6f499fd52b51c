/*
 * Structure tag whose members come from its element data type. getMember resolves a member
 * descriptor by name, and the iterator walks the type's member descriptors in the order the type
 * returns them. Both paths create member tags through CompositeTag.getMember.
 */
package com.ab.logix.tags;

import java.util.Iterator;

class StructureTag extends CompositeTag {

   private final DataType elementDataType;

   public StructureTag(final CompositeTag parent, final TagDescriptor descriptor, final DataDriver driver) {
      super(parent, descriptor, driver);

      // The element type is read once at construction and then used for every name lookup and
      // iteration.
      elementDataType = descriptor.getElementDataType();
   }
   
   public boolean isStructure() {
      return true;
   }
   
   public Tag getMember(final String name) throws TagNotFoundException {
      return getMember(elementDataType.getMemberDescriptor(name));
   }

   public Iterator members() {
      return new Members();
   }

   private class Members implements Iterator {
      private final Iterator descriptors;

      Members() {
         descriptors = elementDataType.memberDescriptors();
      }

      public boolean hasNext() {
         return descriptors.hasNext();
      }

      public Object next() {
         return getMember((TagDescriptor) descriptors.next());
      }

      public void remove() {
         throw new UnsupportedOperationException();
      }
   }

}
