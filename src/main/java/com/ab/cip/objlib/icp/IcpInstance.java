package com.ab.cip.objlib.icp;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * Uses IcpClass.ID with instance 1. DefaultIcpInstanceProxy reads the attributes and sends reset
 * here.
 */
public interface IcpInstance extends CipObject
{
    /**
     * The ICP object instance is at instance 0x0001 on CIP class 0x0066.
     */
    EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, IcpClass.ID).appendLogical(EPath.INSTANCE_ID, 0x0001);
}
