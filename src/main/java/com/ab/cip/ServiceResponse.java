/*
 * Defines the contract for a decoded service reply: a one-byte service code, a one-byte general
 * status, an optional extended status, optional reply data, and the whole reply buffer. The ST
 * constants name values of the general status byte, and the XST constants name 16-bit extended
 * status words. Some ST names share one value, so a status byte alone cannot tell those names
 * apart.
 */
package com.ab.cip;

import com.ab.io.ByteBuffer;

public interface ServiceResponse {

   public static final byte ST_OK = 0x00;

   public static final byte ST_CONNECTION_FAILURE   = 0x01;
   public static final byte ST_RESOURCE_UNAVAILABLE = 0x02;
   public static final byte ST_INVALID_PARAMETER_VALUE   = 0x03;
   public static final byte ST_PATH_SEGMENT_ERROR        = 0x04;
   public static final byte ST_DESTINATION_UNKNOWN  = 0x05;
   /**
    * Has the same value 0x05 as ST_DESTINATION_UNKNOWN, ST_INSTANCE_UNDEFINED and
    * ST_STRUCT_ELEM_UNDEFINED. A switch on getStatus() can therefore use only one of these four as
    * a case label; Java rejects duplicate case constants.
    */
   public static final byte ST_CLASS_UNSUPPORTED    = 0x05;
   public static final byte ST_INSTANCE_UNDEFINED   = 0x05;
   public static final byte ST_STRUCT_ELEM_UNDEFINED= 0x05;
   public static final byte ST_PARTIAL_TRANSFER     = 0x06;
   public static final byte ST_CONNECTION_LOST      = 0x07;
   public static final byte ST_SERVICE_NOT_SUPPORTED= 0x08;
   public static final byte ST_INVALID_ATTRIBUTE_VALUE = 0x09;
   /**
    * Has the same value 0x09 as ST_INVALID_ATTRIBUTE_VALUE, so a status of 0x09 matches both
    * names.
    */
   public static final byte ST_ERROR_IN_DATA_SEG    = 0x09;
   public static final byte ST_ATTRIBUTE_LIST_ERROR = 0x0a;
   public static final byte ST_STATE_ALREADY_EXISTS = 0x0b;
   public static final byte ST_OBJECT_STATE_CONFLICT   = 0x0c;
   public static final byte ST_OBJECT_ALREADY_EXISTS   = 0x0d;
   public static final byte ST_ATTRIBUTE_NOT_SETTABLE   = 0x0e;
   public static final byte ST_PRIVILEGE_VIOLATION      = 0x0f;
   public static final byte ST_DEVICE_STATE_CONFLICT    = 0x10;
   public static final byte ST_REPLY_DATA_2_LARGE       = 0x11;
   public static final byte ST_FRAGMENT_PRIMATIVE       = 0x12;
   public static final byte ST_NOT_ENOUGH_DATA          = 0x13;
   public static final byte ST_ATTRIBUTE_NOT_SUPPORTED  = 0x14;
   public static final byte ST_TOO_MUCH_DATA            = 0x15;
   public static final byte ST_OBJECT_DOES_NOT_EXIST    = 0x16;
   public static final byte ST_SRV_FRAG_SEQ_NOT_IN_PROGRESS = 0x17;
   public static final byte ST_NO_STORED_ATTRIBUTE_DATA     = 0x18;
   public static final byte ST_STORE_OPERATION_FAILURE      = 0x19;
   /**
    * The byte casts here and below change nothing, because every value up to 0x61 already fits in
    * a signed byte.
    */
   public static final byte ST_BRIDGE_REQ_2_LARGE           = (byte)0x1a;
   public static final byte ST_BRIDGE_RESP_2_LARGE          = (byte)0x1b;
   public static final byte ST_ATTR_LIST_SHORTAGE       = (byte)0x1c;
   public static final byte ST_INVALID_ATTRIBUTE_VALUE_LIST = (byte)0x1d;
   public static final byte ST_EMBEDDED_SERVICE_ERROR       = (byte)0x1e;
   public static final byte ST_VENDOR_SPECIFIC_ERROR        = (byte)0x1f;
   public static final byte ST_INVALID_PARAMETER            = (byte)0x20;
   public static final byte ST_ALREADY_WRITTEN              = (byte)0x21;
   public static final byte ST_INVALID_REPLY_RECEIVED       = (byte)0x22;
   public static final byte ST_KEY_FAILURE_IN_PATH          = (byte)0x25;
   public static final byte ST_PATH_SIZE_INVALID            = (byte)0x26;
   public static final byte ST_UNEXPECTED_ATTRIBUTE_IN_LIST = (byte)0x27;
   public static final byte ST_INVALID_MEMBER_ID            = (byte)0x28;
   public static final byte ST_MEMBER_NOT_SETTABLE          = (byte)0x29;
   public static final byte ST_GROUP_2_ONLY_SERVER_GF       = (byte)0x2A;
   public static final byte ST_NVS_UPDATE_BYPASS            = (byte)0x61;

   /**
    * Extended status values are shorts, matching the return type of getExtStatus().
    */
   public static final short XST_NONE              = 0x0000;

   public static final short XST_REMOTE_EXCEPTION  = (short)0x0ece;

   /**
    * 1 byte
    */
   byte getServiceCode();
   

   /**
    * 1 byte
    */
   byte getStatus();
   
   /**
    * 0 or n bytes
    */
   ByteBuffer getFullExtStatus();

   /**
    * 0 or 2 bytes.
    */
   short getExtStatus();

   /**
    * 0 or n bytes
    */
   ByteBuffer getData();
   

   /**
    * 1 + n bytes full data
    */
   ByteBuffer getBuffer();

}
