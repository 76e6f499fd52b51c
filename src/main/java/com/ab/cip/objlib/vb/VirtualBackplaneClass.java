/*
 * Constants for the Virtual Backplane class object: class ID 768 and the path to instance 0.
 */
package com.ab.cip.objlib.vb;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Virtual Backplane class object.
 */
public interface VirtualBackplaneClass extends CipObject {

    int ID = 768;

    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0);

}
