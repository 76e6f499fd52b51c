/*
 * Client-side proxy for a remote node's ACS instance, always using unconnected requests. It builds
 * SRV_SEND_CONFIG bodies in the 32-bit int layout the server side parses. Messages are split into
 * fragments sized to fit one unconnected request and delivered in order, with retries per
 * fragment.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.EPath;
import com.ab.cip.NodeProxy;
import com.ab.cip.ServiceMode;
import com.ab.cip.ServiceRequest;
import com.ab.cip.objlib.spi.DefaultCipObjectProxy;
import com.ab.io.ByteBuffer;
import com.ab.io.CanceledOperationException;

import java.io.IOException;

public class DefaultAcsInstanceProxy extends DefaultCipObjectProxy implements AcsInstanceProxy {
	
	private static final int MAX_UC_MSG_LEN = 504;
	private final int maxUcPayloadSize;
	private final Object lock = new Object();

	public DefaultAcsInstanceProxy(NodeProxy node) throws IOException {
		super(node.getCipObject(AcsInstance.IOI));
		// super is called directly because this class's own override rejects any mode change.
		super.forceServiceMode(ServiceMode.UNCONNECTED);
		EPath route = node.getPath().trailSegments();
		ServiceRequest empty = createServiceRequest(SRV_SEND_MESSAGE, null);
		// Room left for fragment data: the 504-byte limit minus an empty send request and, when
		// the node path has trailing segments, 6 bytes plus their encoding. For example, a 10-byte
		// empty request and a 4-byte route leave 504 - 10 - 10 = 484.
		maxUcPayloadSize = MAX_UC_MSG_LEN - empty.getBuffer().remaining() - (route.isEmpty() ? 0 : 6 + route.getBuffer().remaining());
	}
	
	public void forceServiceMode(ServiceMode mode) {
		throw new UnsupportedOperationException();
	}
	
	public void setAcid(int acid) throws IOException {
		service(SRV_SEND_CONFIG,
			ByteBuffer.allocate(24)
				.putInt(0x57) // message code
				.putInt(0) // reserved
				.putInt(8) // length
				.putInt(8) // length again
				.putInt(INIT_AC_REQ) // message type
				.putInt(acid)
				.rewind());
	}

	public void addPath(int remoteAcid, EPath remotePath) throws IOException {
		ByteBuffer pb = remotePath.getBuffer();
		int pathLen = pb.remaining();
		// With a 6-byte path, padLen is 8, the buffer is 36 bytes and the length field is 20.
		int padLen = pathLen + pathLen % 4;

		service(SRV_SEND_CONFIG,
			ByteBuffer.allocate(28 + padLen)
				.putInt(0x57) // message code
				.putInt(0) // reserved
				.putInt(12 + padLen) // length
				.putInt(12 + padLen) // length again
				.putInt(ADD_PATH_REQ) // message type
				.putInt(remoteAcid)
				.putInt(pathLen) // path length
				.put(pb) // path
				.rewind());
	}

	void sendMessage(
			int senderAcid,
			int senderAgentId,
			int recipientAcid, 
			int recipientAgentId, 
			ByteBuffer data, 
			int priority,
			int numberOfRetries, 
			int fragmentDeliveryTimeout) throws IOException {
		
		AcsMessageImpl msg = new AcsMessageImpl(recipientAcid,
										    	recipientAgentId,
										    	data,
										    	priority);
		AcsFragment[] frags = msg.fragment(
							(short)senderAcid,
							senderAgentId,
							maxUcPayloadSize);
		
		// Holding the lock keeps the fragments of concurrent messages sent through this proxy from
		// interleaving.
		synchronized(lock) {
			for(int i=0; i < frags.length; i++) {
				boolean sent = false;

				// Only CanceledOperationException triggers another attempt; any other IOException
				// ends the send at once. A retry count of zero or less makes no attempt, so the
				// first fragment fails.
				for(int retry = 1; (! sent) && (retry <= numberOfRetries); retry++) {
					try {
						service(SRV_SEND_MESSAGE,
								frags[i].getBuffer(),
								fragmentDeliveryTimeout);
						sent = true;
					}
					catch(CanceledOperationException cex) {
						// retry
					}
				}
				if(!sent) {
					// Once one fragment uses up its attempts, the remaining fragments are not
					// sent.
					throw new CanceledOperationException();
				}
			}
		}
	}
}
