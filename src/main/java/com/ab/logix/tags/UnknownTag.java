package com.ab.logix.tags;

/**
 * Mapping for an unknown tag
 */
class UnknownTag extends AbstractTag
{
	/**
	 * Constructor of UnknownTag
	 * 
	 * @param parent parent composite tag
	 * @param descriptor tag descriptor
	 * @param dataDriver data driver for I/O
	 */
	public UnknownTag(CompositeTag parent, TagDescriptor descriptor, DataDriver dataDriver) {
		// Used for scalar element types that match none of the known tag classes.
		super(parent, descriptor, dataDriver);
	}

}
