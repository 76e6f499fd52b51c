package com.ab.logix.tags;

import com.ab.cip.CipException;

/**
 * Tag not found exception
 */
public class TagNotFoundException extends CipException
{
	/**
	 * Constructor with symbol name
	 * 
	 * @param name symbol name
	 */
	public TagNotFoundException(String name) {
		// The symbol name is the only value handed to CipException.
		super(name);
	}
}
