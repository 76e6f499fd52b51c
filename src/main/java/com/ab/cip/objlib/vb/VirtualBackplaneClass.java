package com.ab.cip.objlib.vb;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Virtual Backplane class object.
 */
public interface VirtualBackplaneClass extends CipObject {

    /**
     * Must match the class number used in IOI; change both together.
     */
    int ID = 768;

    EPath IOI = EPath.EMPTY.appendLogical((byte) 0, 768).appendLogical((byte) 4, 0);

}
