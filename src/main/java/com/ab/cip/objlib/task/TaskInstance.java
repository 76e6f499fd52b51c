/*
 * Service codes a task instance accepts for adding, deleting, listing and modifying tag mappings.
 * The four codes are consecutive.
 */
package com.ab.cip.objlib.task;

import com.ab.cip.objlib.CipObject;

public interface TaskInstance extends CipObject {
	/* Task Services */
	byte SRV_ADD_TAG_MAPPING = (byte) 0x56; 
	byte SRV_DELETE_TAG_MAPPING = (byte) 0x57; 
	byte SRV_GET_TAG_MAPPING_LIST = (byte) 0x58; 
	byte SRV_MODIFY_TAG_MAPPING = (byte) 0x59;
}
