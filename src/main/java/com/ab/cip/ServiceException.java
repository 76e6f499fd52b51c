/*
 * Wraps an error response and turns it into a readable message. The status picks a text from a
 * table, followed in brackets by the status, the extended status and the data. One case differs: a
 * remote exception carried as an embedded service error shows its data bytes as text instead.
 */
package com.ab.cip;

import com.ab.io.ByteBuffer;

public class ServiceException extends CipException {

	private final static boolean DEBUG = true;

	/**
	 * Indexed by general status code; the final entry is the fallback for codes outside the table.
	 */
	private static String[] info = {
		/* 0x00 */ "Success",
		/* 0x01 */ "Connection failure",
		/* 0x02 */ "Resource unavailable",
		/* 0x03 */ "Invalid parameter value",
		/* 0x04 */ "Path segment error",
		/* 0x05 */ "Path destination unknown",
		/* 0x06 */ "Partial transfer",
		/* 0x07 */ "Connection lost",
		/* 0x08 */ "Service not supported",
		/* 0x09 */ "Invalid attribute value",
		/* 0x0A */ "Attribute list error",
		/* 0x0B */ "Already in requested mode/state",
		/* 0x0C */ "Object state conflict",
		/* 0x0D */ "Object already exists",
		/* 0x0E */ "Attribute not settable",
		/* 0x0F */ "Privilege violation",
		/* 0x10 */ "Device state conflict",
		/* 0x11 */ "Reply data too large",
		/* 0x12 */ "Fragmentation of a primitive value",
		/* 0x13 */ "Not enough data",
		/* 0x14 */ "Attribute not supported",
		/* 0x15 */ "Too much data",
		/* 0x16 */ "Object does not exist",
		/* 0x17 */ "Service fragmentation sequence not in progress",
		/* 0x18 */ "No stored attribute data",
		/* 0x19 */ "Store operation failure",
		/* 0x1A */ "Routing failure, request packet too large",
		/* 0x1B */ "Routing failure, response packet too large",
		/* 0x1C */ "Missing attribute list entry data",
		/* 0x1D */ "Invalid attribute value list",
		/* 0x1E */ "Embedded service error",
		/* 0x1F */ "Vendor specific error",
		/* 0x20 */ "Invalid parameter",
		/* 0x21 */ "Write-once value or medium already written",
		/* 0x22 */ "Invalid Reply Received",
		/* 0x23 */ "Reserved by CIP",
		/* 0x24 */ "Reserved by CIP",
		/* 0x25 */ "Key Failure in path",
		/* 0x26 */ "Path Size Invalid",
		/* 0x27 */ "Unexpected attribute in list",
		/* 0x28 */ "Invalid Member ID",
		/* 0x29 */ "Member not settable",
		/* 0x2A */ "Group 2 only server general failure",
		/* used for any status out of range */ "General Error"
	};

	private ServiceResponse response;

	public ServiceException(ServiceResponse response) {
		this.response = response;
	}

	public ServiceResponse getResponse() {
		return response;
	}

	/**
	 * Status 0x05 with a 2-byte extended status of 0x0001 and no data gives "Path destination
	 * unknown [status=0x5,ext.status=0x1]", and a status past the table uses "General Error". An
	 * extended status of any length other than 2 prints in the buffer's own string form. The text
	 * branch needs the embedded-service-error status, exactly 2 extended-status bytes and the
	 * remote-exception code. It decodes the data with the platform default charset.
	 */
	public String getMessage() {
		int i;
		short status = response.getStatus();
		if (status >= 0 && status < info.length)
			i = status;
		else i = info.length - 1;
		StringBuffer sb = new StringBuffer()
				.append(info[i])
				.append(" [");
		ByteBuffer extStatus = response.getFullExtStatus();
		ByteBuffer data = response.getData();
		int esl = extStatus.remaining();
		if ((status != ServiceResponse.ST_EMBEDDED_SERVICE_ERROR) || (esl != 2) ||
				(extStatus.getShort(0) != ServiceResponse.XST_REMOTE_EXCEPTION)) {
			sb.append("status=0x").append(Integer.toHexString(0xFF & status));
			if (esl > 0) {
				sb.append(",ext.status=");
				if (esl == 2)
					sb.append("0x").append(
							Integer.toHexString(0xFFFF & extStatus.getShort(0)));
				else sb.append(extStatus);
			}
			if (data.remaining() > 0)
				sb.append(",data=").append(data);
		}
		else {
			byte[] b = new byte[data.remaining()];
			data.get(b);
			sb.append(new String(b));
		}
		return sb.append(']').toString();
	}

}
