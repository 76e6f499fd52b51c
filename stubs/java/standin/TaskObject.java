/*
 * A stand-in for a Logix controller's Task object (class 0x70), for tests and tries.
 * Two tasks: the continuous MainTask and a periodic one. Each task counts the scans it has run
 * since the object was made (its period, or for the continuous task its scan time, into the time
 * gone by), so the start time of its last scan grows as the controller runs; the other values
 * come from each task's configuration below.
 * The class (instance 0) answers Get_Instance_List 0x4B with the task ids, a UDINT each, in one
 * reply; each task answers Get_Attribute_Single / Get_Attribute_List (DefaultCipObjectImpl) with
 * the layouts objlib/task/TaskAttributesList decodes.
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.EPath;
import com.ab.cip.ObjectImpl;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.cip.UnsupportedAttributeException;
import com.ab.cip.objlib.spi.DefaultCipObjectImpl;
import com.ab.cip.objlib.spi.DefaultCipClassImpl;
import com.ab.cip.objlib.task.TaskAttributes;
import com.ab.cip.objlib.task.TaskClass;
import com.ab.io.ByteBuffer;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TaskObject extends DefaultCipClassImpl {

	public static final int ID = TaskClass.ID;

	public static final short TYPE_CONTINUOUS = 1;
	public static final short TYPE_PERIODIC = 2;

	/** task id (Integer) to Task, in id order */
	private final Map tasks = new TreeMap();
	private final ControllerProject project;

	public TaskObject(CipSystem parent, ControllerProject project) {
		super(parent);
		this.project = project;
		// id, name, type, period and scan time (us), priority, watchdog (ms), program ids
		add(new Task(parent, 1, "MainTask", TYPE_CONTINUOUS, 0, 250, 15, 500, new int[] { 1 }));
		add(new Task(parent, 2, "Periodic10ms", TYPE_PERIODIC, 10000, 80, 10, 100, new int[0]));
	}

	private void add(Task task) {
		tasks.put(new Integer(task.id), task);
	}

	protected ObjectImpl getInstanceImpl(int id) {
		return (ObjectImpl) tasks.get(new Integer(id));
	}

	/** The task of that name, or null. */
	ObjectImpl getTask(String name) {
		for (Iterator i = tasks.values().iterator(); i.hasNext();) {
			Task task = (Task) i.next();
			if (task.name.equals(name))
				return task;
		}
		return null;
	}

	protected ServiceResponse handleServiceRequestImpl(ServerServiceRequest request, EPath remainingIoi) {
		if (request.getServiceRequest().getServiceCode() != TaskClass.SRV_GET_INSTANCE_LIST)
			return super.handleServiceRequestImpl(request, remainingIoi);
		ByteBuffer reply = ByteBuffer.allocate(4 * tasks.size());
		for (Iterator i = tasks.keySet().iterator(); i.hasNext();)
			reply.putInt(((Integer) i.next()).intValue());
		return request.createOkResponse(reply.rewind());
	}

	protected short[] getAttributesAllSupportedIds() {
		return new short[] { 2, 3 };
	}

	/** The class attributes in the Logix form (LogixClass.classAttribute). */
	public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
		return LogixClass.classAttribute(attributeId, tasks.keySet(), project.getUid());
	}

	static class Task extends DefaultCipObjectImpl {
		final int id;
		final String name;
		final short type;
		final int period;
		final int scanTime;
		final short priority;
		final int watchdog;
		final int[] programs;
		/** when the controller started, in microseconds since 1970 */
		final long startMicros = System.currentTimeMillis() * 1000;
		final long startNanos = System.nanoTime();

		Task(CipSystem parent, int id, String name, short type, int period, int scanTime, int priority, int watchdog, int[] programs) {
			super(parent);
			this.id = id;
			this.name = name;
			this.type = type;
			this.period = period;
			this.scanTime = scanTime;
			this.priority = (short) priority;
			this.watchdog = watchdog;
			this.programs = programs;
		}

		/** A periodic task starts a scan each period; the continuous one starts the next as the last ends. */
		long interval() {
			return type == TYPE_PERIODIC ? period : scanTime;
		}

		long scans() {
			return (System.nanoTime() - startNanos) / 1000 / interval();
		}

		protected short[] getAttributesAllSupportedIds() {
			return TaskAttributes.LIST_ALL;
		}

		public ByteBuffer getRawAttributeSingle(short attributeId) throws UnsupportedAttributeException {
			ByteBuffer b;
			switch (attributeId) {
			case TaskAttributes.ATTR_PROGRAM_LIST:
				b = ByteBuffer.allocate(2 + 4 * programs.length).putShort((short) programs.length);
				for (int i = 0; i < programs.length; i++)
					b.putInt(programs[i]);
				return b.rewind();
			case TaskAttributes.ATTR_PERIOD:
				return ByteBuffer.allocate(4).putInt(period).rewind();
			case TaskAttributes.ATTR_STATUS:
				// no event, timeout or overlap bit: a task here never overlaps
				return ByteBuffer.allocate(4).putInt(0).rewind();
			case TaskAttributes.ATTR_TRIGGER:
				// no trigger tag: symbol 0 and an empty path
				return ByteBuffer.allocate(7).putShort((short) 0).putInt(0).put((byte) 0).rewind();
			case TaskAttributes.ATTR_TYPE:
				return ByteBuffer.allocate(2).putShort(type).rewind();
			case TaskAttributes.ATTR_PRIORITY:
				return ByteBuffer.allocate(2).putShort(priority).rewind();
			case TaskAttributes.ATTR_MAX_SCAN_TIME:
			case TaskAttributes.ATTR_LAST_SCAN_TIME:
				return ByteBuffer.allocate(4).putInt(scans() == 0 ? 0 : scanTime).rewind();
			case TaskAttributes.ATTR_OVERLAP_COUNT:
				return ByteBuffer.allocate(4).putInt(0).rewind();
			case TaskAttributes.ATTR_DESCRIPTION:
				String description = name + (type == TYPE_PERIODIC ? ", every " + period + " us" : ", continuous");
				return ByteBuffer.allocate(2 + description.length()).putShort((short) description.length()).put(description.getBytes()).rewind();
			case TaskAttributes.ATTR_TASK_ADDRESS:
				return ByteBuffer.allocate(4).putInt(id << 16).rewind();
			case TaskAttributes.ATTR_WATCHDOG:
				return ByteBuffer.allocate(4).putInt(watchdog).rewind();
			case TaskAttributes.ATTR_START_TIME:
				// the start of the last scan
				return ByteBuffer.allocate(8).putLong(startMicros + scans() * interval()).rewind();
			case TaskAttributes.ATTR_MIN_INTERVAL:
			case TaskAttributes.ATTR_MAX_INTERVAL:
				return ByteBuffer.allocate(8).putLong(scans() < 2 ? 0 : interval()).rewind();
			case TaskAttributes.ATTR_INSTANCE_NUMBER:
				return ByteBuffer.allocate(4).putInt(id).rewind();
			case TaskAttributes.ATTR_TIMEOUT:
			case TaskAttributes.ATTR_DISABLE_OUTPUT_UPDATE:
			case TaskAttributes.ATTR_INHIBIT:
				// no timeout, outputs updated, not inhibited
				return ByteBuffer.allocate(4).putInt(0).rewind();
			case TaskAttributes.ATTR_TASK_USE:
			case TaskAttributes.ATTR_NUMBER_OF_TAG_MAPPINGS:
				// no tag mappings
				return ByteBuffer.allocate(2).putShort((short) 0).rewind();
			default:
				throw new UnsupportedAttributeException(attributeId);
			}
		}
	}
}
