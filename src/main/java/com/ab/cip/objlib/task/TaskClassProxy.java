/*
 * Class-level operations on the task class: list instance ids, iterate instances, or fetch one
 * instance by id.
 */
package com.ab.cip.objlib.task;

import com.ab.cip.objlib.LogixClassProxy;

import java.io.IOException;
import java.util.Iterator;

public interface TaskClassProxy extends TaskClass, LogixClassProxy {
	int[] getInstanceIdList() throws IOException;
	Iterator getInstanceList() throws IOException;
	TaskInstanceProxy getInstance(int instanceId) throws IOException;
}
