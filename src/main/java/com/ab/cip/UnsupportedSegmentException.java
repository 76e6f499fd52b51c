/*
 * SegmentException subtype for an unsupported path segment; it passes the segment to its parent
 * unchanged.
 */
package com.ab.cip;

public class UnsupportedSegmentException extends SegmentException {

   public UnsupportedSegmentException(EPath segment) {
      super(segment);
   }

}
