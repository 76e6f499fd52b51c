package com.ab.cip.objlib.controlnet;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Structure of ControlNet Class and common operations
 */
public interface ControlNetClass extends CipObject {
    /**
     * Instance 0 in the IOI below addresses the class itself, not an instance.
     */
    int ID = 240; // 0xF0

    /**
     * Type-independent IOI of ControlNet Class (without Instance)
     */
    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0);
}
