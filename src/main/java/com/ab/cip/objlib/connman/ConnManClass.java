package com.ab.cip.objlib.connman;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Connection manager object class. Connection manager object is the key component for scheduling queued messages and
 * opening connections. This interface provides the class code and path.
 *
 * @see ConnManClassImpl
 * @see ConnManClassProxy
 */
public interface ConnManClass extends CipObject
{
    /**
     * Object type code of connection manager object class.
     */
    public static final int ID = 0x6;

    /**
     * Path to connection manager object.
     */
    public static final EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0);

}
