package com.ab.cip.objlib.icp;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * IcpInstance builds its path from this ID, so changing it moves both the class path and the
 * instance path.
 */
public interface IcpClass extends CipObject
{
    int ID = 0x00000066;
    
    /**
     * The Class ID of the ICP class is 0x0066.
     * The class itself is addressed at instance 0x0000.<br>
     */
    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0x0000);
}
