/*
 * Identity attributes limited to vendor, product type, product code and revision, all fixed at
 * construction; the status, serial number and product name getters always throw
 * UnsupportedAttributeException naming that attribute.
 */
package com.ab.internal.cip;

import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.identity.IdentityAttributes;

public class ElectronicKey implements IdentityAttributes {
  /**
   * getSupportedIds returns this very array, so a caller writing into it changes what every
   * instance reports.
   */
  private static final short[] SUPPORTED_ATTRIBUTES = {
      ATTR_VENDOR, ATTR_PRODUCT_TYPE, ATTR_PRODUCT_CODE, ATTR_REVISION};

  private final short vendor;
  private final short productType;
  private final short productCode;
  private final byte majorRevision;
  private final byte minorRevision;

  public ElectronicKey(short vendor, short productType, short productCode,
      byte majorRevision, byte minorRevision) {
    this.vendor = vendor;
    this.productType = productType;
    this.productCode = productCode;
    this.majorRevision = majorRevision;
    this.minorRevision = minorRevision;
  }

  public short[] getSupportedIds() {
    return SUPPORTED_ATTRIBUTES;
  }

  public short getVendor() {
    return vendor;
  }

  public short getProductType() {
    return productType;
  }

  public short getProductCode() {
    return productCode;
  }

  public byte getMajorRevision() {
    return majorRevision;
  }

  public byte getMinorRevision() {
    return minorRevision;
  }

  /**
   * Callers should check getSupportedIds before calling this and the two getters below.
   */
  public short getStatus() throws UnsupportedAttributeException {
    throw new UnsupportedAttributeException(ATTR_STATUS);
  }

  public int getSerialNumber() throws UnsupportedAttributeException {
    throw new UnsupportedAttributeException(ATTR_SERIAL_NUMBER);
  }

  public String getProductName() throws UnsupportedAttributeException {
    throw new UnsupportedAttributeException(ATTR_PRODUCT_NAME);
  }
}
