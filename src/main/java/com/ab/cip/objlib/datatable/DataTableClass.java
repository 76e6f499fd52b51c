package com.ab.cip.objlib.datatable;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Structure of ControlLogix Data Table Class and common operations
 */
public interface DataTableClass extends CipObject {
    /**
     * Instance 0 in the IOI below targets the class level, as for other class IOIs here.
     */
    int ID = 0x6a;

    /**
     * Type-independent IOI of Data Table Class (without Instance)
     */
    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, ID).appendLogical(EPath.INSTANCE_ID, 0);

    /*
     * Common object services
     */

    /**
     * Requests instances of this class.
     * Path to this object is <tt>{@link #IOI}</tt>.
     */
    byte SRV_GET_INSTANCE_LIST = 0x4b;

    /**
     * Used to read attributes of several instances in one service
     */
    byte SRV_GET_INSTANCE_ATTRIBUTE_LIST = 0x55;
}
