/*
 * Serves the ACS object on the local CIP system. It accepts SRV_SEND_CONFIG requests, which assign
 * this node's ACS id and register routes to remote ACS ids, and SRV_SEND_MESSAGE requests, which
 * carry message fragments. Fragments are collected per message id in an expiring map until every
 * index has arrived. The assembled message is then handed to the registered agent it names.
 * Outgoing messages go straight to a local agent when the recipient id equals this node's id;
 * otherwise they go through the DefaultAcsInstanceProxy registered for that id. The id must be set
 * before paths are added, because setting it discards every known path.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.CipSystem;
import com.ab.cip.CipUrl;
import com.ab.cip.EPath;
import com.ab.cip.InvalidDataException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.internal.cip.PropsHelper;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Default {@link AcsInstanceImpl} implementation.
 * 
 * <p> Implementation specific properties:
 * <ul>
 * 	<li>numberOfRetries - number of times to retry unconnected delivery of
 * 		message fragment in case when originator has no Connection to recipients
 * 		{@link AcsInstance}
 * 	<li>messageExpirationTimeout - duration in time units, after which, assuming 
 * 		message fragment reception has started, if not completely delivered, 
 * 		message tracking is terminated.;
 * 	<li>fragmentDeliveryTimeout - in time units, after which assuming 
 * 		fragment delivery has started, fragment delivery tracking and 
 * 		retransmission is terminated.
 * </ul> 
 * 
 */
class DefaultAcsInstanceImpl extends DefaultCipObjectImpl implements AcsInstanceImpl {

	/**
	 * Retry count, per-fragment timeout and incomplete-message lifetime are read once from the
	 * parent system's environment, with AcsClass defaults. The first two are passed to each remote
	 * send, and the last sizes incompleteMessages.
	 */
	final private int ACS_NUMBER_OF_RETRIES_VALUE;
	final private int ACS_FRAGMENT_DELIVERY_TIMEOUT_VALUE;
	final private int ACS_MESSAGE_EXPIRATION_TIMEOUT_VALUE;
	
	/**
	 * Agents keyed by Integer agent id; registering a second agent with the same id replaces the
	 * first.
	 */
	final private Map agents;
	/**
	 * Remote ACS ids (as Integer) mapped to the DefaultAcsInstanceProxy that reaches them; emptied
	 * whenever the local id is set.
	 */
	final private Map remoteAcs;
	/**
	 * Partly received messages keyed by Integer message id. An entry still incomplete when the
	 * expiration timeout runs out is dropped, and a later fragment with that id starts a fresh
	 * one.
	 */
	final private ExpirableMap incompleteMessages;
	
	/**
	 * Written after acid in setAcid, so a thread that reads true here also sees the new acid.
	 */
	private volatile boolean hasAcid = false;
	private volatile int acid;
	
	public DefaultAcsInstanceImpl(CipSystem parent) throws IOException {
		super(parent);
		
		agents = Collections.synchronizedMap(new HashMap());
		remoteAcs = Collections.synchronizedMap(new HashMap());

		Hashtable env = parent.getEnvironment();
		ACS_NUMBER_OF_RETRIES_VALUE = PropsHelper.getIntProperty(
				env, 
				AcsClass.ACS_NUMBER_OF_RETRIES, 
				AcsClass.DEFAULT_ACS_NUMBER_OF_RETRIES);
		ACS_FRAGMENT_DELIVERY_TIMEOUT_VALUE = PropsHelper.getIntProperty(
				env, 
				AcsClass.ACS_FRAGMENT_DELIVERY_TIMEOUT, 
				AcsClass.DEFAULT_ACS_FRAGMENT_DELIVERY_TIMEOUT);
		ACS_MESSAGE_EXPIRATION_TIMEOUT_VALUE = PropsHelper.getIntProperty(
				env, 
				AcsClass.ACS_MESSAGE_EXPIRATION_TIMEOUT, 
				AcsClass.DEFAULT_ACS_MESSAGE_EXPIRATION_TIMEOUT);
		
		incompleteMessages = new ExpirableMap(ACS_MESSAGE_EXPIRATION_TIMEOUT_VALUE);
	}
	
	//
	// Implementation of CipObject
	//	
	public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
		// No attributes are exposed, so every id is rejected.
		throw new UnsupportedAttributeException(attributeId);
	}

	protected short[] getAttributesAllSupportedIds() {
		return new short[] { };
	}

	public ServiceResponse handleServiceRequest(ServerServiceRequest serverServiceRequest, EPath remainingIoi) {
		byte serviceCode = serverServiceRequest.getServiceRequest().getServiceCode();
		// Only the two ACS services are handled; any other code gets ST_SERVICE_NOT_SUPPORTED.
		switch (serviceCode){
		case SRV_SEND_MESSAGE:
			return handleMessage(serverServiceRequest);
		case SRV_SEND_CONFIG: 
			return handleConfig(serverServiceRequest);
		default:
			return serverServiceRequest.createErrorResponse(ServiceResponse.ST_SERVICE_NOT_SUPPORTED);
		}
	}
	
	//
	// AcsInstanceImpl
	//
	public void registerAgent(AcsAgent agent) {
		if (agent == null) {
			throw new NullPointerException("agent is null");
		}
		
		agents.put(new Integer(agent.getAgentId()), agent);
	}

	/**
	 * @see com.ab.cip.objlib.acs.AcsInstanceImpl#getAgent(int)
	 */
	public AcsAgent getAgent(int agentId) throws UnknownAgentException {
		AcsAgent agent = (AcsAgent)agents.get(new Integer(agentId));
		if (agent == null) {
			throw new UnknownAgentException(Integer.toString(agentId));
		}
		return agent;
	}

	private ServiceResponse handleConfig(ServerServiceRequest serverServiceRequest) {
		ByteBuffer data = serverServiceRequest.getServiceRequest().getData();
		int bufLen;
		int msgType;
		try {
			// The request body is a run of 32-bit ints: message code, reserved, instance id,
			// length, message type, then type-specific fields. Only code 0x57 is accepted.
			char msgCode = (char)data.getInt();
			switch (msgCode) {
			case 0x57: 
				break;
			default:	
				return serverServiceRequest.createErrorResponse(ServiceResponse.ST_SERVICE_NOT_SUPPORTED);
			}
	
			data.getInt(); // reserved
			data.getInt(); // instance id
			bufLen = data.getInt(); // length 
			// The type chooses the payload to read and the response type to echo back; only
			// INIT_AC_REQ and ADD_PATH_REQ are handled.
			msgType = data.getInt(); // message type
			switch (msgType) {
			case INIT_AC_REQ:
				int acid = data.getInt();  // acid
				setAcid(acid);
				msgType = INIT_AC_RSP;
				break;
			case ADD_PATH_REQ: {
				int remoteAcid = data.getInt();  // acid
				int pathSize = data.getInt(); // path size
				// The declared path size must fit in the bytes left, so a negative or oversized
				// value gets status 9 before any array is allocated.
				if (pathSize < 0 || pathSize > data.remaining()) {
					return serverServiceRequest.createErrorResponse((byte) 9);
				}
				byte[] temp = new byte[pathSize];
				data.get(temp); // path
				EPath path = EPath.EMPTY.append(ByteBuffer.wrap(temp));
				addPath(remoteAcid, path);
				msgType = ADD_PATH_RSP;
				break;
			} 
			default:	
				return serverServiceRequest.createErrorResponse(ServiceResponse.ST_SERVICE_NOT_SUPPORTED);
			}
		} catch (BufferUnderflowException e) {
			// A truncated body and a route that addPath cannot resolve are both reported as status
			// 9.
			return serverServiceRequest.createErrorResponse((byte) 9);
		} catch (IOException e) {
			return serverServiceRequest.createErrorResponse((byte) 9);
		}

		// The reply is six ints: code 0x52, reserved, the request's length field twice, the
		// response type and a zero status. For an INIT_AC_REQ with length 8 this gives 0x52, 0, 8,
		// 8, INIT_AC_RSP, 0.
		return serverServiceRequest.createOkResponse(
			ByteBuffer.allocate(24)
				.putInt(0x52) // message code 
				.putInt(0) // reserved
				.putInt(bufLen) // length 
				.putInt(bufLen) // length again
				.putInt(msgType) // message type
				.putInt(0) // status
				.flip());
	}
	
	public int getAcid() throws UnknownAcidException {
		// Until setAcid runs there is no local id, so both sending and receiving messages fail.
		if(!hasAcid) throw new UnknownAcidException();
		return acid;
	}
	
	public void setAcid(int acid) {
		this.acid = acid;
		// Changing the id drops every route, so paths must be added again afterwards.
		remoteAcs.clear();
		hasAcid = true;
	}

	public void addPath(int remoteAcid, EPath remotePath) throws IOException {
		// Resolves the route to a node through the parent system and replaces any proxy already
		// stored for this id.
		AcsInstanceProxy aip = new DefaultAcsInstanceProxy(getParentCipSystem().getRemoteNode(remotePath));
		remoteAcs.put(new Integer(remoteAcid), aip);
	}

	public void addPath(int remoteAcid, String remoteUrl) throws IOException {
		addPath(remoteAcid, new CipUrl(remoteUrl));
	}
	
	public void addPath(int remoteAcid, CipUrl remoteUrl) throws IOException {
		addPath(remoteAcid, remoteUrl.toEPath(getParentCipSystem()));
	}

	public EPath getPath(int remoteAcid) throws UnknownAcidException {
		// Returns the path of the node the proxy was built for.
		return getRemoteAcs(remoteAcid).getParentNode().getPath();
	}
	
	private DefaultAcsInstanceProxy getRemoteAcs(int remoteAcid) throws UnknownAcidException {
		DefaultAcsInstanceProxy ai = 
			(DefaultAcsInstanceProxy)remoteAcs.get(new Integer(remoteAcid));
		if (ai == null) {
			throw new UnknownAcidException(Integer.toString(remoteAcid));
		}
		return ai;
	}

	private ServiceResponse handleMessage(ServerServiceRequest serverServiceRequest) {
		try {
			AcsFragment fragment = new AcsFragment(serverServiceRequest.getServiceRequest().getData());
			Object msgKey = new Integer(fragment.getMessageId());
			IncompleteMessage im;
			// Lookup and insert happen under one lock, so concurrent fragments of a new message
			// share a single IncompleteMessage.
			synchronized (incompleteMessages) {
				im = (IncompleteMessage)incompleteMessages.get(msgKey);
				if (im == null) {
					im = new IncompleteMessage(fragment);
					incompleteMessages.put(msgKey, im);
				}
			}
			boolean completes;
			synchronized (im) {
				// only the fragment that completes the message delivers it
				completes = !im.isComplete();
				im.addFragment(fragment);
				completes = completes && im.isComplete();
			}
			if (completes) {
				// Removing the entry also cancels its expiry task, before assembly starts.
				incompleteMessages.remove(msgKey);
				AcsMessageImpl message = im.getMessage();
				// A message addressed to another ACS id is rejected with status 9, as is one that
				// arrives before this node has an id.
				if (message.getRecipientAcid() != getAcid()) {
					throw new InvalidDataException(null);
				}
				// An unregistered agent id throws UnknownAgentException, which is also reported as
				// status 9.
				AcsAgent recipient = getAgent(message.getRecipientAgentId());
				if (recipient != null) {
					recipient.handleMessage(message);
				}
			}
			// A fragment that does not complete a message is acknowledged with an empty OK
			// response.
			return serverServiceRequest.createOkResponse(null);
		} catch (InvalidDataException e) {
			return serverServiceRequest.createErrorResponse((byte) 9);
		} catch (UnknownAgentException ex) {
			return serverServiceRequest.createErrorResponse((byte) 9);
		} catch (UnknownAcidException e) {
			return serverServiceRequest.createErrorResponse((byte) 9);
		}
	}
	
	public void sendMessage(
			AcsAgent sender,
			int recipientAcid, 
			int recipientAgentId, 
			ByteBuffer data, 
			int priority) throws IOException {

		// getAcid throws UnknownAcidException if no local id is set. A local recipient gets the
		// whole message on this thread, without fragmentation.
		if (recipientAcid == getAcid()) {
			getAgent(recipientAgentId).
				handleMessage(new AcsMessageImpl(
						recipientAcid,
						recipientAgentId,
						data,
						priority));			
		} else {
			// An unknown remote id throws UnknownAcidException. Otherwise the proxy fragments and
			// sends the message using the configured retry count and timeout.
			DefaultAcsInstanceProxy aip = getRemoteAcs(recipientAcid);
			aip.sendMessage(
												getAcid(),
												sender.getAgentId(),
												recipientAcid,
												recipientAgentId,
												data,
												priority,
												ACS_NUMBER_OF_RETRIES_VALUE,
												ACS_FRAGMENT_DELIVERY_TIMEOUT_VALUE);
		}
	}
	
	public void sendMessage(
			AcsAgent sender,
			int recipientAcid, 
			int recipientAgentId, 
			String data, 
			int priority) throws IOException {
		
		// The string is turned into bytes with the platform default charset.
		sendMessage(sender, 
				    recipientAcid, 
				    recipientAgentId, 
				    ByteBuffer.wrap(data.getBytes()),
				    priority);
	}
}
