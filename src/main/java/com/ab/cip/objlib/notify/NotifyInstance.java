/*
 * Service codes specific to notify instances; DefaultNotifyInstanceProxy sends codes 0x4b through
 * 0x4f, one per operation.
 */
package com.ab.cip.objlib.notify;

import com.ab.cip.objlib.CipObject;

public interface NotifyInstance extends CipObject {

	byte SRV_REFRESH = 0x4b;

	byte SRV_ACKNOWLEDGE_ALERT = 0x4c;

	byte SRV_UNSUBSCRIBE_FROM_ALL = 0x4d;

	byte SRV_SUBSCRIBE = 0x4e;

	byte SRV_UNSUBSCRIBE = 0x4f;

	byte SRV_SUBSCRIBE_TO_MULTIPLE = 0x50;

	byte SRV_UNSUBSCRIBE_FROM_MULTIPLE = 0x51;

}
