/*
 * One-dimensional array tag whose members are built on demand. getMemberAt checks the index
 * against the first dimension, derives an element descriptor and obtains the member tag through
 * CompositeTag.getMember. The iterator walks indexes upward from zero.
 */
package com.ab.logix.tags;

import java.util.Iterator;

class ArrayTag1Dim extends ArrayTag {

   public ArrayTag1Dim(final CompositeTag parent, final TagDescriptor descriptor, final DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public Iterator members() {
      return new Members();
   }
   
   public Tag getMemberAt(final int index) {
      if (!inBounds(index)) {
         throw new IndexOutOfBoundsException();
      }

      return getMember(TagDescriptor.createArrayMember(descriptor, index));
   }

   protected boolean inBounds(final int index) {
      // With dimensions[D1] of 3, indexes 0, 1 and 2 pass and 3 fails.
      if (index < dimensions[D1]) {
         return true;
      }
      else {
         return false;
      }
   }

   private class Members implements Iterator {
      private int index = 0;

      public boolean hasNext() {
         return inBounds(index);
      }

      public Object next() {
         return getMemberAt(index++);
      }

      public void remove() {
         throw new UnsupportedOperationException();
      }
   }

}
