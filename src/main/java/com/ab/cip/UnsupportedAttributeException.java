/*
 * Exception for an attribute id; the id's decimal text becomes the CipException argument.
 */
package com.ab.cip;

public class UnsupportedAttributeException extends CipException {

   public UnsupportedAttributeException(int attributeId) {
      super(Integer.toString(attributeId));
   }

}
