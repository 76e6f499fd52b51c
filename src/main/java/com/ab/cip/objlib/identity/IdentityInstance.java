package com.ab.cip.objlib.identity;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

/**
 * The Identity Object provides identification and general 
 * information about the device.
 */
public interface IdentityInstance extends CipObject {

	/**
	 * Reset type: power cycle of the device.
	 */
	byte TOR_POWER_CYCLE = 0;
	
	/**
	 * Reset type: return the device to its factory defaults.
	 */
	byte TOR_FACTORY_DEFAULTS = 1;
	
	/**	
	 * The device is in operational state
	 */
	short ST_ACTIVE = 0x60;
	
	/**
	 * Class 1, instance 1.
	 */
	EPath IOI = EPath.EMPTY.appendLogical(EPath.CLASS_ID, IdentityClass.ID).appendLogical(EPath.INSTANCE_ID, 1);
}
