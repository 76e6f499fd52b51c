/*
 * Defines the Identity attribute set: IDs 1 to 7, a list of all seven in ID order, and one typed
 * getter per value, with revision split into major and minor bytes.
 */
package com.ab.cip.objlib.identity;

import com.ab.cip.objlib.Attributes;

import java.io.IOException;

public interface IdentityAttributes extends Attributes {

	short ATTR_VENDOR = 1;
	short ATTR_PRODUCT_TYPE = 2;
	short ATTR_PRODUCT_CODE = 3;
	short ATTR_REVISION = 4;
	short ATTR_STATUS = 5;
	short ATTR_SERIAL_NUMBER = 6;
	short ATTR_PRODUCT_NAME = 7;

	/**
	 * This is the set IdentityAttributesSingle reports as supported.
	 */
	short[] LIST_ALL = {ATTR_VENDOR,
						ATTR_PRODUCT_TYPE,
						ATTR_PRODUCT_CODE,
						ATTR_REVISION,
						ATTR_STATUS,
						ATTR_SERIAL_NUMBER,
						ATTR_PRODUCT_NAME};		
						
	short getVendor() throws IOException;

	short getProductType() throws IOException;

	short getProductCode() throws IOException;

	byte getMajorRevision() throws IOException;
	
	byte getMinorRevision() throws IOException;
	
	short getStatus() throws IOException;
	
	int getSerialNumber() throws IOException;
	
	String getProductName() throws IOException;
}
