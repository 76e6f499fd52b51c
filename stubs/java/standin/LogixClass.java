/*
 * A stand-in for what a Logix controller's symbol, template and data table classes share, for
 * tests and tries: the class attributes (classAttribute, which the controller's other classes
 * use too) by Get_Attribute_Single and Get_Attribute_List, Get_Instance_List 0x4B and
 * Get_Instance_Attribute_List 0x55 from the instance in the path on, in replies of at most
 * MAX_DATA bytes (status 6 when more follows), and Get_Attributes_All of an instance. Subclasses
 * give the instances and their attributes.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.ObjectImpl;
import com.ab.cip.SegmentException;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.io.BufferUnderflowException;
import com.ab.io.ByteBuffer;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedMap;

abstract class LogixClass implements ObjectImpl {

	/** The most reply data one list or read reply carries. */
	static final int MAX_DATA = 480;

	private final CipSystem parent;
	final ControllerProject project;

	LogixClass(CipSystem parent, ControllerProject project) {
		this.parent = parent;
		this.project = project;
	}

	public CipSystem getParentCipSystem() {
		return parent;
	}

	/** The instances by id (Integer), in order. */
	abstract SortedMap instances();

	/** An attribute of an instance, or null when it has none such. */
	abstract ByteBuffer attribute(Object instance, short attributeId);

	/** The attributes Get_Attributes_All gives, in order. */
	abstract short[] allAttributes();

	/** Other services to an instance. */
	ServiceResponse handleInstance(ServerServiceRequest request, Object instance) {
		return request.createErrorResponse((byte) 8);
	}

	public ServiceResponse handleServiceRequest(ServerServiceRequest request, EPath path) {
		try {
			int id = 0;
			if (path.isLogical() && path.getLogicalType() == EPath.INSTANCE_ID) {
				id = path.getLogicalValue();
				path = path.trailSegments();
			}
			byte service = request.getServiceRequest().getServiceCode();
			ByteBuffer data = request.getServiceRequest().getData();
			if (service == 0x4B)
				return list(request, id, new short[0]);
			if (service == 0x55) {
				short[] ids = new short[data.getShort()];
				for (int i = 0; i < ids.length; i++)
					ids[i] = data.getShort();
				return list(request, id, ids);
			}
			if (id == 0 && (service == 0x03 || service == 0x0E))
				return new DefaultCipObjectImpl(parent) {
					protected short[] getAttributesAllSupportedIds() {
						return new short[0];
					}

					public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
						return classAttribute(attributeId, instances().keySet(), project.getUid());
					}
				}.handleServiceRequest(request, path);
			Object instance = instances().get(new Integer(id));
			if (instance == null)
				return request.createErrorResponse((byte) 5);
			if (service == 0x01)
				return request.createOkResponse(record(instance, allAttributes()));
			return handleInstance(request, instance);
		} catch (SegmentException e) {
			return request.createErrorResponse((byte) 4);
		} catch (BufferUnderflowException e) {
			return request.createErrorResponse((byte) 0x13);
		} catch (IllegalArgumentException e) {
			// an attribute this class does not have
			return request.createErrorResponse((byte) 0x14);
		}
	}

	/** Records {UDINT id, attributes} from instance id on; status 6 when more follow. */
	private ServiceResponse list(ServerServiceRequest request, int from, short[] ids) {
		ByteBuffer reply = ByteBuffer.allocate(MAX_DATA);
		boolean more = false;
		for (Iterator i = instances().tailMap(new Integer(from)).entrySet().iterator(); i.hasNext();) {
			java.util.Map.Entry e = (java.util.Map.Entry) i.next();
			ByteBuffer record = record(e.getValue(), ids);
			if (4 + record.remaining() > reply.remaining()) {
				more = true;
				break;
			}
			reply.putInt(((Integer) e.getKey()).intValue()).put(record);
		}
		reply.flip();
		return more ? request.createErrorResponse((byte) 6, reply) : request.createOkResponse(reply);
	}

	private ByteBuffer record(Object instance, short[] ids) {
		ByteBuffer[] values = new ByteBuffer[ids.length];
		int size = 0;
		for (int i = 0; i < ids.length; i++) {
			values[i] = attribute(instance, ids[i]);
			if (values[i] == null)
				throw new IllegalArgumentException("attribute " + ids[i]);
			size += values[i].remaining();
		}
		ByteBuffer record = ByteBuffer.allocate(size);
		for (int i = 0; i < values.length; i++)
			record.put(values[i]);
		return record.flip();
	}

	/**
	 * A Logix class object's attribute, from the ids (Integer) of its instances: 1 revision (UINT),
	 * 2 highest instance id and 3 number of instances (UDINT, not the reserved UINTs), 8 the UID
	 * (UDINT), which changes with the project's definition.
	 */
	static ByteBuffer classAttribute(short attributeId, Collection ids, int uid) throws UnsupportedAttributeException {
		switch (attributeId) {
		case 1: return uint(1);
		case 2: return udint(ids.isEmpty() ? 0 : ((Integer) Collections.max(ids)).intValue());
		case 3: return udint(ids.size());
		case 8: return udint(uid);
		}
		throw new UnsupportedAttributeException(attributeId);
	}

	static ByteBuffer uint(int value) {
		return ByteBuffer.allocate(2).putShort((short) value).flip();
	}

	static ByteBuffer udint(int value) {
		return ByteBuffer.allocate(4).putInt(value).flip();
	}
}
