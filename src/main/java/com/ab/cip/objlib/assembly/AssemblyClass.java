package com.ab.cip.objlib.assembly;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * This is an interface for class of Assembly object (class code 0x04). Assembly object is used in connections.
 *
 * @see AssemblyClassImpl
 */
public interface AssemblyClass extends CipObject
{
    /**
     * Object type code of assembly object class.
     */
    public static final int ID = 0x04;

    /**
     * Class segment then a second logical segment of value 0, which addresses the class object;
     * ConnManInstance.IOI uses value 1 for the instance.
     */
    public static final EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0);
}
