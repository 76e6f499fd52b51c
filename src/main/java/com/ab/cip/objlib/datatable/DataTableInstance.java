package com.ab.cip.objlib.datatable;

import com.ab.cip.objlib.CipObject;

/**
 * Structure of Data Table instance and common operations
 */
public interface DataTableInstance extends CipObject {
    /*
     * Service numbers
     */

    /**
     * <pre>
     * Parameters:
     *   UINT16        - number of elements
     * </pre>
     */
    byte SRV_READ = 0x4c;

    /**
     * write() sends these parameters: abbreviated type bytes, 16-bit element count, then data.
     */
    byte SRV_WRITE = 0x4d;

    /**
     * readModifyWrite() sends these parameters: 16-bit mask size 4, then the OR mask and the AND
     * mask.
     */
    byte SRV_READ_MODIFY_WRITE = 0x4e;

    byte SRV_OFFSET_READ = 0x4f;

    byte SRV_OFFSET_WRITE = 0x50;

    byte SRV_OFFSET_READ_MODIFY_WRITE = 0x51;

    byte SRV_BIG_READ = 0x52;

    byte SRV_BIG_WRITE = 0x53;
}
