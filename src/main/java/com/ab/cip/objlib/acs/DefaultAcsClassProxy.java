/*
 * Client-side ACS class proxy bound to the ACS class path on the given node.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.spi.DefaultCipClassProxy;

import java.io.IOException;

public class DefaultAcsClassProxy extends DefaultCipClassProxy implements AcsClassProxy {

    public DefaultAcsClassProxy( final NodeProxy node) throws IOException {
        super( node.getCipObject( IOI));
    }

}
