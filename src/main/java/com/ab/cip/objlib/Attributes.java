/*
 * Declares a single query that reports which attribute ids an implementation supports.
 */
package com.ab.cip.objlib;

public interface Attributes {
    short[] getSupportedIds();
}
