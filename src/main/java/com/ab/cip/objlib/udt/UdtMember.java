/*
 * One UDT member: its name, type, info and offset.
 */
package com.ab.cip.objlib.udt;

/**
 * UDT field descriptor.
 */
public interface UdtMember {

    String getName();

    short getType();

    short getInfo();

    int getOffset();

}
