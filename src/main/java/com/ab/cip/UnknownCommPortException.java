/*
 * Exception for a comm port that is not recognized; it can carry the port string to CipException.
 */
package com.ab.cip;

public class UnknownCommPortException extends CipException {

   public UnknownCommPortException() {

   }

   public UnknownCommPortException(String commPort) {
      super(commPort);
   }

}
