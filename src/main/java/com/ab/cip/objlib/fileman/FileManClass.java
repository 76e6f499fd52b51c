package com.ab.cip.objlib.fileman;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * In IOI the first path segment carries the class ID and the second carries the instance number.
 */
public interface FileManClass extends CipObject
{
    int ID = 0x0000031A;

    /**
     * The file manager service is at instance 0x0000 on class 0x031A.
     */
    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0x0000);

}
