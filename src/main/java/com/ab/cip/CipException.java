/*
 * Any CIP failure is an IOException, so methods that declare IOException pass it on unchanged.
 */
package com.ab.cip;

import java.io.IOException;

public class CipException extends IOException {

    public CipException() {
        super();
    }
  
    public CipException(String str) {
        super(str);
    }
}
