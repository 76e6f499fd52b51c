/*
 * Signals a comm-port link failure, such as use of an already closed consumer or producer.
 */
package com.ab.cip.commports;

import com.ab.cip.CipException;

public class LinkException extends CipException
{
	public LinkException()
    {
        super();
    }
    
    public LinkException(String msg)
    {
        super(msg);
    }
}
