/*
 * Adds attribute 8, a uid, to the reserved class attribute ids 1 to 7, with id lists for fetching
 * all eight or only ids 1, 2, 3 and 8.
 */
package com.ab.cip.objlib;

import java.io.IOException;

/**
 * Override Reserved Class Attributes specific for this class...
 *
 */
public interface LogixClassAttributes extends ReservedClassAttributes {
    public static final short ATTR_UID                  = 8;

    public static final short[] LIST_ALL = {1, 2, 3, 4, 5, 6, 7, 8};
    public static final short[] LIST_1238   = {1, 2, 3, 8};

    int getUid() throws IOException;
    int getMaxInstance() throws IOException;
    int getNumberOfInstances() throws IOException;
}
