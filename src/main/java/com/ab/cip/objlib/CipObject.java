/*
 * Empty marker interface shared by CIP object proxies and implementations.
 */
package com.ab.cip.objlib;

public interface CipObject {
}
