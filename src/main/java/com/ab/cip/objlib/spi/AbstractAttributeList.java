package com.ab.cip.objlib.spi;

import com.ab.cip.InvalidDataException;
import com.ab.cip.ServiceException;
import com.ab.cip.ServiceResponse;
import com.ab.cip.objlib.Attributes;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;

/**
 * Utility class to help in the processing of Get_Attribute_List result data.
 */
public abstract class AbstractAttributeList implements Attributes {
	/**
	 * Processes the result data of a Get_Attribute_List service request and
	 * delegates each entry to {@link #handleAttribute(short, ByteBuffer)}.
	 *
	 * @param object the object to query.
	 * @throws IOException as thrown by {@link DefaultCipObjectProxy#getRawAttributeList(short[])}
	 * @see #handleAttribute(short, ByteBuffer)
	 */
	protected void processGetAttributeList(DefaultCipObjectProxy object)
			throws IOException {
		ByteBuffer list;
		try {
			list = object.getRawAttributeList(getSupportedIds());
		} catch (ServiceException e) {
			ServiceResponse r = e.getResponse();
			// General status 0x0a still carries the per-attribute results, so the data is
			// processed instead of the exception being rethrown.
			if (r.getStatus() == ServiceResponse.ST_ATTRIBUTE_LIST_ERROR)
				list = e.getResponse().getData();
			else
				throw e;
		}

		short count;
		try {
			// Only a missing count makes the whole reply invalid.
			count = list.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidDataException(list);
		}
		// a truncated entry ends the processing without an error
		for (int i = 0; i < count; i++) {
			try {
				short attributeId = list.getShort();
				short status = list.getShort();
				// Processing stops at the first id of 0 or nonzero status, and later entries are
				// skipped. handleAttribute must consume exactly its own bytes so the next id lines
				// up.
				if (attributeId == 0 || status != 0)
					break;
				handleAttribute(attributeId, list);
			} catch (BufferUnderflowException e) {
				break;
			}
		}
	}

	/**
	 * Handles the result data of a Get_Attribute_List service request.
	 *
	 * @param id the {@code attribute_id}.
	 * @param data the data for that attribute.
	 * @see #processGetAttributeList(DefaultCipObjectProxy)
	 */
	protected abstract void handleAttribute(short id, ByteBuffer data);

	public abstract short[] getSupportedIds();

}
