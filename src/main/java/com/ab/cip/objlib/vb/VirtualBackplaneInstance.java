/*
 * The path to instance 1 of the Virtual Backplane class, the instance whose attributes are parsed.
 */
package com.ab.cip.objlib.vb;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Virtual Backplane object.
 */
public interface VirtualBackplaneInstance extends CipObject {

    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, VirtualBackplaneClass.ID).appendLogical(EPath.INSTANCE_ID, 1);

}
