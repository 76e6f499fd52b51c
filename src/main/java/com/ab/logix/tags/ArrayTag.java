/*
 * Base for array tags: it marks them as arrays and caches the descriptor's dimensions, indexed by
 * D1, D2 and D3, for bounds checks.
 */
package com.ab.logix.tags;

abstract class ArrayTag extends CompositeTag {

   static final int D1 = 0;
   static final int D2 = 1;
   static final int D3 = 2;
   
   final int[] dimensions = getDimensions();

   public ArrayTag(final CompositeTag parent, final TagDescriptor descriptor, final DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public boolean isArray() {
      return true;
   }

}
