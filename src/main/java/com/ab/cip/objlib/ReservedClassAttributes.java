/*
 * Names the seven reserved class attribute ids and declares a typed getter for each, where every
 * getter can fail with IOException. LIST_ALL asks for all seven ids, and LIST_123 only for
 * revision, max instance and number of instances. The supported-id query comes from Attributes.
 */
package com.ab.cip.objlib;

import java.io.IOException;

public interface ReservedClassAttributes extends Attributes {
    public static final short ATTR_REVISION         = 1;
    public static final short ATTR_MAX_INSTANCE     = 2;
    public static final short ATTR_NUMBER_OF_INSTANCES     = 3;
    public static final short ATTR_OPTIONAL_ATTRIBUTE_LIST  = 4;
    public static final short ATTR_OPTIONAL_SERVICE_LIST    = 5;
    public static final short ATTR_MAX_CLASS_ATTRIBUTE_ID   = 6;
    public static final short ATTR_MAX_INSTANCE_ATTRIBUTE_ID = 7;

    public static final short[] LIST_ALL = {1, 2, 3, 4, 5, 6, 7};
    public static final short[] LIST_123   = {1, 2, 3};

    short getRevision() throws IOException;
    int getMaxInstance() throws IOException;
    int getNumberOfInstances() throws IOException;
    short[] getOptionalAttributeList() throws IOException;
    short[] getOptionalServiceList() throws IOException;
    short getMaxClassAttributeId() throws IOException;
    short getMaxInstanceAttributeId() throws IOException;
}
