/*
 * Three-dimensional array tag: a member at (page, row, column) is checked against all three
 * dimensions and built from an element descriptor. The iterator visits every member with the
 * column varying fastest.
 */
package com.ab.logix.tags;

import java.util.Iterator;

class ArrayTag3Dim extends ArrayTag {

   public ArrayTag3Dim(final CompositeTag parent, final TagDescriptor descriptor, final DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public Iterator members() {
      return new Members();
   }

   public Tag getMemberAt(final int page, final int row, final int column) {
      if (!inBounds(page, row, column)) {
         throw new IndexOutOfBoundsException();
      }

      return getMember(TagDescriptor.createArrayMember(descriptor, page, row, column));
   }

   private boolean inBounds(final int page, final int row, final int column) {
      if (page < dimensions[D1] && row < dimensions[D2] && column < dimensions[D3]) {
         return true;
      }
      else {
         return false;
      }
   }

   private class Members implements Iterator {
      private int page = 0;
      private int row = 0;
      private int column = 0;

      public boolean hasNext() {
         return inBounds(page, row, column);
      }

      public Object next() {
         Tag current = getMemberAt(page, row, column++);

         // The column varies fastest, then the row, then the page. For dimensions 2x2x2, after
         // (0,1,1) the column and row reset and the page becomes 1. After (1,1,1) the page becomes
         // 2, inBounds fails and iteration ends.
         if (column >= dimensions[D3]) {
            column = 0;

            row++;

            if (row >= dimensions[D2]) {
               row = 0;
               page++;
            }
         }

         return current;
      }

      public void remove() {
         throw new UnsupportedOperationException();
      }
   }

}
