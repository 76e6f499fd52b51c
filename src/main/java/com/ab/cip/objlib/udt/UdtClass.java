package com.ab.cip.objlib.udt;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * UDT (User-Defined Data Types) class object.
 */
public interface UdtClass extends CipObject {

    /**
     * Must match the class number used in IOI; change both together.
     */
    int ID = 108;

    EPath IOI = EPath.EMPTY.appendLogical((byte) 0, 108).appendLogical((byte) 4, 0);

    byte SRV_GET_INSTANCE_LIST = 0x4B;

    byte SRV_GET_INSTANCE_ATTRIBUTE_LIST = 0x55;

}
