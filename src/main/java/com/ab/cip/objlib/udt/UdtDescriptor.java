/*
 * A parsed UDT layout: its name, its members looked up or listed, and its attributes.
 */
package com.ab.cip.objlib.udt;

import java.util.Iterator;

/**
 * UDT descriptor.
 */
public interface UdtDescriptor {

    String getName();

    UdtMember getMember(String memberName);

    Iterator getMemberList();

    UdtAttributes getAttributes();

}
