/*
 * Server-side base for a CIP object that answers Get_Attribute_Single, Get_Attributes_All and
 * Get_Attribute_List from one primitive, getRawAttributeSingle, which subclasses implement to
 * return the encoded bytes of one attribute. The all and list replies are built by calling that
 * primitive for each id and concatenating the results, and list entries also carry an id and a
 * status. Any other service is answered with service-not-supported.
 */
package com.ab.cip.objlib.spi;

import com.ab.cip.CipSystem;
import com.ab.cip.CommonServices;
import com.ab.cip.EPath;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.CipObjectImpl;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

public abstract class DefaultCipObjectImpl implements CipObjectImpl {
	/**
	 * Set at construction and returned by getParentCipSystem.
	 */
	private final CipSystem parent;

	public DefaultCipObjectImpl(CipSystem parent) {
		this.parent = parent;
	}

	@Override
	public CipSystem getParentCipSystem() {
		return parent;
	}

	@Override
	public ServiceResponse handleServiceRequest(
			ServerServiceRequest serverServiceRequest, EPath remainingIoi) {
		byte serviceCode = serverServiceRequest.getServiceRequest()
				.getServiceCode();
		// Get_Attribute_Single is checked first because it consumes the attribute segment left in
		// the path; every other service needs the path to be fully consumed.
		if (serviceCode == CommonServices.SRV_GET_ATTRIBUTE_SINGLE)
			return handleGetAttributeSingle(serverServiceRequest, remainingIoi);

		if (!remainingIoi.isEmpty())
			return serverServiceRequest
					.createErrorResponse(ServiceResponse.ST_DESTINATION_UNKNOWN);
		switch (serviceCode) {
		case CommonServices.SRV_GET_ATTRIBUTES_ALL:
			return handleGetAttributesAll(serverServiceRequest);
		case CommonServices.SRV_GET_ATTRIBUTE_LIST:
			return handleGetAttributeList(serverServiceRequest);
		default:
			return serverServiceRequest
					.createErrorResponse(ServiceResponse.ST_SERVICE_NOT_SUPPORTED);
		}
	}

	@Override
	public ByteBuffer getRawAttributesAll() {
		// Uses two passes: the first fetches each attribute and adds up the sizes so the reply is
		// allocated once, and the second copies the values in id order. For example, values of 4,
		// 2 and 2 bytes give an 8-byte reply.
		short[] ids = getAttributesAllSupportedIds();
		ByteBuffer[] buffers = new ByteBuffer[ids.length];
		int size = 0;
		try {
			for (int i = 0; i < buffers.length; i++) {
				ByteBuffer attr = getRawAttributeSingle(ids[i]);
				size += attr.remaining();
				buffers[i] = attr;
			}
		} catch (UnsupportedAttributeException e) {
			throw new IllegalStateException(); // all listed ids must be supported
		}

		ByteBuffer response = ByteBuffer.allocate(size);
		for (int i = 0; i < buffers.length; i++) {
			response.put(buffers[i]);
		}

		// rewind returns the position to 0; because exactly size bytes were written, the whole
		// buffer is the reply.
		return response.rewind();
	}

	@Override
	public abstract ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException;

	@Override
	public ByteBuffer getRawAttributeList(short[] attributeIds) {
		int count = attributeIds.length;

		ByteBuffer[] buffers = new ByteBuffer[count];
		short[] statusArr = new short[count];
		// Starts at 2 for the count. Each entry adds a 2-byte id and a 2-byte status plus its data
		// if it succeeded. For example, values of 4 and 2 bytes give 2 + 8 + 6 = 16.
		int size = 2;

		// attrReturned starts at count and is cut at the first unsupported id, so the reply lists
		// every id up to and including that one and none after it.
		int attrReturned = count;

		for (int i = 0; i < count; i++) {
			try {
				ByteBuffer attr = getRawAttributeSingle(attributeIds[i]);
				size += attr.remaining() + 4;
				buffers[i] = attr;
				statusArr[i] = 0;
			} catch (UnsupportedAttributeException e) {
				// The failing entry still takes 4 bytes for its id and status, but it has no data.
				statusArr[i] = ServiceResponse.ST_ATTRIBUTE_NOT_SUPPORTED;
				size += 4;
				// For ids 1, 2 and 3 where 2 is unsupported, attrReturned becomes 2 and id 3 is
				// never queried.
				attrReturned = i + 1;
				break;
			}
		}

		ByteBuffer response = ByteBuffer.allocate(size);
		response.putShort((short) attrReturned);

		for (int i = 0; i < attrReturned; i++) {
			response.putShort(attributeIds[i]);
			response.putShort(statusArr[i]);
			// Only the last written entry can have a nonzero status, because of the break above;
			// it contributes no data bytes.
			if (statusArr[i] != 0)
				continue;
			response.put(buffers[i]);
		}

		return response.rewind();
	}

	/**
	 * Ids in the order their values are concatenated for Get_Attributes_All; each one must be
	 * supported.
	 */
	protected abstract short[] getAttributesAllSupportedIds();

	protected ServiceResponse handleGetAttributesAll(
			ServerServiceRequest serverServiceRequest) {
		return serverServiceRequest.createOkResponse(getRawAttributesAll());
	}

	protected ServiceResponse handleGetAttributeSingle(
			ServerServiceRequest serverServiceRequest, EPath remainingIoi) {
		try {
			// The path must be exactly one attribute id segment; any other segment, or an extra
			// one, gives destination unknown.
			if (remainingIoi.getLogicalType() != EPath.ATTRIBUTE_ID
					|| !remainingIoi.trailSegments().isEmpty())
				return serverServiceRequest
						.createErrorResponse(ServiceResponse.ST_DESTINATION_UNKNOWN);
			// The logical value is narrowed to a short to match the attribute id type.
			short attrId = (short) remainingIoi.getLogicalValue();
			return serverServiceRequest.createOkResponse(getRawAttributeSingle(attrId));
		} catch (SegmentException e) {
			return serverServiceRequest
					.createErrorResponse(ServiceResponse.ST_PATH_SEGMENT_ERROR);
		} catch (UnsupportedAttributeException e) {
			return serverServiceRequest
					.createErrorResponse(ServiceResponse.ST_ATTRIBUTE_NOT_SUPPORTED);
		}
	}

	protected ServiceResponse handleGetAttributeList(
			ServerServiceRequest serverServiceRequest) {
		ByteBuffer rd = serverServiceRequest.getServiceRequest().getData();
		try {
			// The count is read as unsigned, so 0xFFFF means 65535 ids rather than a negative
			// number; each id must follow as 2 bytes.
			int attrCount = rd.getShort() & 0xFFFF;
			short[] attrIds = new short[attrCount];
			for (int i = 0; i < attrCount; i++) {
				attrIds[i] = rd.getShort();
			}
			return serverServiceRequest
					.createOkResponse(getRawAttributeList(attrIds));
		} catch (BufferUnderflowException e) {
			// Reached when the count claims more ids than the request data holds.
			return serverServiceRequest
					.createErrorResponse(ServiceResponse.ST_NOT_ENOUGH_DATA);
		}
	}

}
