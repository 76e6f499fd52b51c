/*
 * Constants for the UDT class object: class ID 108, the path to its instance 0, and two
 * class-level service codes.
 */
package com.ab.cip.objlib.udt;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * UDT (User-Defined Data Types) class object.
 */
public interface UdtClass extends CipObject {

    int ID = 108;

    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0);

    byte SRV_GET_INSTANCE_LIST = 0x4B;

    byte SRV_GET_INSTANCE_ATTRIBUTE_LIST = 0x55;

}
