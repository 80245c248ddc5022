/*
 * Checks that loading tasks with a null protocol type returns the tasks of both protocols, four in
 * all, with a TCP task first.
 */
package sse.ngts.ezsr.core.config;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.TaskNode;

public class TaskConfigTest {

	@Test
	public void nullTypeLoadsBothProtocolsTcpFirst() throws Exception {
		List<TaskNode> tasks = TaskConfig.load(null);
		assertEquals(4, tasks.size());
		assertEquals(ProtocolType.TCP, tasks.get(0).getProType());
	}
}
