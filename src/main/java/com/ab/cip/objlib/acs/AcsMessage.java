/*
 * Received message view: raw bytes, text form and priority.
 */
package com.ab.cip.objlib.acs;

import com.ab.io.ByteBuffer;

public interface AcsMessage {
    ByteBuffer getData();

    String getStringData();

    int getPriority();
}
