/*
 * Uses the same bounds check as the one-dimensional array, but builds element descriptors with
 * createBoolArrayMember instead of createArrayMember.
 */
package com.ab.logix.tags;

class ArrayTag1DimBool extends ArrayTag1Dim {

   public ArrayTag1DimBool(final CompositeTag parent, final TagDescriptor descriptor, final DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public Tag getMemberAt(final int index) {
      if (!inBounds(index)) {
         throw new IndexOutOfBoundsException();
      }

      return getMember(TagDescriptor.createBoolArrayMember(descriptor, index));
   }

}
