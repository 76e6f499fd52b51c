/*
 * Identifies the ACS class (id 0x0313) by its class-level path at instance 0, and names the
 * configuration keys for the retry count and the two timeouts together with their default values.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObject;

public interface AcsClass extends CipObject {
    public static final int ID = 0x0313;
    /**
     * Built once from the empty path: a class segment, then an instance 0 segment.
     */
    public static final EPath IOI = EPath.EMPTY
            .appendLogical(EPath.CLASS_ID, ID)
            .appendLogical(EPath.INSTANCE_ID, 0);

    public static final String ACS_NUMBER_OF_RETRIES = "com.ab.cip.objlib.acs.numberOfRetries";
    public static final String ACS_FRAGMENT_DELIVERY_TIMEOUT = "com.ab.cip.objlib.acs.fragmentDeliveryTimeout";
    public static final String ACS_MESSAGE_EXPIRATION_TIMEOUT = "com.ab.cip.objlib.acs.messageExpirationTimeout";

    public static final short DEFAULT_ACS_NUMBER_OF_RETRIES = 3;
    public static final short DEFAULT_ACS_FRAGMENT_DELIVERY_TIMEOUT = 300;
    public static final short DEFAULT_ACS_MESSAGE_EXPIRATION_TIMEOUT = 1000;
}
