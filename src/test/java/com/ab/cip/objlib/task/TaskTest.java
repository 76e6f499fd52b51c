/*
 * Lists the controller's tasks through the task class proxy and reads each task's attribute lists.
 * It checks the main task and the periodic task, lookup by instance number and by name, that the
 * periodic task keeps scanning, and that a partial attribute list raises
 * UnsupportedAttributeException for every attribute it lacks.
 */
package com.ab.cip.objlib.task;

import static org.junit.Assert.*;

import com.ab.cip.ControllerFixture;
import com.ab.cip.Systems;
import com.ab.cip.UnsupportedAttributeException;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

public class TaskTest extends ControllerFixture {

	private TaskClassProxy tasks;

	@Before
	public void findTasks() throws Exception {
		tasks = new DefaultTaskClassProxy(Systems.system().getRemoteNode(url));
	}

	@Test
	public void tasksAreListedAndEachOnesAttributesRead() throws Exception {
		int[] ids = tasks.getInstanceIdList();
		assertEquals(2, ids.length);
		// The iterator yields the instances in the same order as getInstanceIdList, so the first
		// is the main task and the second the periodic one.
		Iterator i = tasks.getInstanceList();
		TaskAttributes main = ((TaskInstanceProxy) i.next()).getAttributeList(TaskAttributes.LIST_ALL);
		TaskAttributes periodic = ((TaskInstanceProxy) i.next()).getAttributeList(TaskAttributes.LIST_ALL);
		assertFalse(i.hasNext());
		assertTrue(main.getDescription().startsWith("MainTask"));
		assertEquals(ids[0], main.getInstanceNumber());
		assertEquals(1, main.getProgramList().length);
		assertTrue(main.getTriggerSource().isEmpty());
		assertEquals(0, main.getNumberOfTagMappings());
		assertEquals(ids[1], periodic.getInstanceNumber());
		assertEquals(10000, periodic.getPeriod());
		// The periodic task can also be reached by its name and reports the same period.
		assertEquals(10000, new DefaultTaskInstanceProxy(tasks.getParentNode(), "Periodic10ms").getAttributeList(TaskAttributes.LIST_ALL).getPeriod());
		assertTrue(periodic.getPriority() < main.getPriority());
		// the periodic task scans on: its last scan started later
		Thread.sleep(50);
		// Only the start time is requested here. After the 50 ms sleep it must have moved on by at
		// least 30000, three periods of 10000.
		long later = tasks.getInstance(ids[1]).getAttributeList(new short[] { TaskAttributes.ATTR_START_TIME }).getStartTime();
		assertTrue(later >= periodic.getStartTime() + 30000);
	}

	@Test
	public void attributesNotReceivedThrow() throws Exception {
		// the list ends at the first id the task does not have (0x16)
		TaskAttributes some = tasks.getInstance(2).getAttributeList(new short[] { TaskAttributes.ATTR_PERIOD, 0x16, TaskAttributes.ATTR_PRIORITY });
		assertEquals(10000, some.getPeriod());
		try {
			// Priority follows 0x16 in the request and was never received. Program list was never
			// requested at all. Both raise the same exception.
			some.getPriority();
			fail();
		} catch (UnsupportedAttributeException e) {}
		try {
			some.getProgramList();
			fail();
		} catch (UnsupportedAttributeException e) {}
	}
}
