/*
 * Client-side ACS instance view for setting a remote node's ACID and adding routes.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.EPath;
import com.ab.cip.ObjectProxy;

import java.io.IOException;

public interface AcsInstanceProxy extends AcsInstance, ObjectProxy {
    void setAcid( int acid) throws IOException;
    void addPath( int acid, EPath path) throws IOException;
}
