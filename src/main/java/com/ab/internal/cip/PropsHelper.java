/*
 * Static readers for typed settings in a Hashtable of strings. Each returns the default when the
 * key is absent and throws InvalidPropertyException with "name=value" when the text cannot be
 * parsed.
 */
package com.ab.internal.cip;

import com.ab.cip.InvalidPropertyException;

import java.io.IOException;
import java.util.Hashtable;

public class PropsHelper {
  private PropsHelper() {
  }

  public static String getStringProperty(Hashtable myProps, String propName,
      String defaultValue) throws IOException {
    // A value that is not a String fails the cast with ClassCastException, here and in every
    // reader below.
    String prop = (String)myProps.get(propName);
    if (prop == null) {
      return defaultValue;
    }
    return prop;
  }

  public static int getIntProperty(Hashtable myProps, String propName,
      int defaultValue) throws IOException {
    String prop = (String)myProps.get(propName);
    if (prop == null) {
      return defaultValue;
    }
    try {
      // decode accepts "10", "0x0A", "#A" and octal "012", all giving 10.
      return Integer.decode(prop).intValue();
    }
    catch (NumberFormatException e) {
      throw new InvalidPropertyException(propName + "=" + prop);
    }
  }

  public static short getShortProperty(Hashtable myProps, String propName,
      short defaultValue) throws IOException {
    String prop = (String)myProps.get(propName);
    if (prop == null) {
      return defaultValue;
    }
    try {
      // Text outside the short range, such as "40000", makes decode throw and is reported as
      // invalid rather than truncated.
      return Short.decode(prop).shortValue();
    }
    catch (NumberFormatException e) {
      throw new InvalidPropertyException(propName + "=" + prop);
    }
  }

  public static byte getByteProperty(Hashtable myProps, String propName,
      byte defaultValue) throws IOException {
    String prop = (String)myProps.get(propName);
    if (prop == null) {
      return defaultValue;
    }
    try {
      // Byte.decode allows only -128 to 127, so "0xFF" is rejected.
      return Byte.decode(prop).byteValue();
    }
    catch (NumberFormatException e) {
      throw new InvalidPropertyException(propName + "=" + prop);
    }
  }

  public static boolean getBooleanProperty(Hashtable myProps, String propName,
      boolean defaultValue) throws IOException {
    String prop = (String)myProps.get(propName);
    if (prop == null) {
      return defaultValue;
    }
    else if (prop.equals("1")) {
      return true;
    }
    else if (prop.equals("0")) {
      return false;
    }
    throw new InvalidPropertyException(propName + "=" + prop);
  }
}
