/*
 * Two-dimensional array tag: a member at (row, column) is checked against both dimensions and
 * built from an element descriptor. The iterator visits members in row-major order.
 */
package com.ab.logix.tags;

import java.util.Iterator;

class ArrayTag2Dim extends ArrayTag {

   public ArrayTag2Dim(final CompositeTag parent, TagDescriptor descriptor, DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public Iterator members() {
      return new Members();
   }

   public Tag getMemberAt(final int row, final int column) {
      if (!inBounds(row, column)) {
         throw new IndexOutOfBoundsException();
      }

      return getMember(TagDescriptor.createArrayMember(descriptor, row, column));
   }

   private boolean inBounds(final int row, final int column) {
      if (row < dimensions[D1] && column < dimensions[D2]) {
         return true;
      }
      else {
         return false;
      }
   }

   private class Members implements Iterator {
      private int row = 0;
      private int column = 0;

      public boolean hasNext() {
         return inBounds(row, column);
      }

      public Object next() {
         Tag current = getMemberAt(row, column++);

         // Row-major walk: with dimensions 2 by 3 the iterator yields (0,0), (0,1), (0,2), then
         // (1,0). After (1,2) the row becomes 2, so inBounds fails and hasNext turns false.
         if (column >= dimensions[D2]) {
            column = 0;
            row++;
         }

         return current;
      }

      public void remove() {
         throw new UnsupportedOperationException();
      }
   }

}
