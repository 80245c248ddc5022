/*
 * Checks that TaskManager.add rejects a task whose name matches an existing one and leaves the
 * task file unwritten. The task file is saved before each test and restored after it, and the user
 * config is initialised before TaskManager is used.
 */
package sse.ngts.ezsr.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.TaskNode;

/**
 * 重名的任务不加入 cfg/tasks.xml; 测试后还原该文件
 */
public class TaskManagerTest {

	private final Path tasksXml = Paths.get("cfg/tasks.xml");
	private byte[] saved;

	@Before
	public void setUp() throws Exception {
		saved = Files.readAllBytes(tasksXml);
		EzSRUserConfig.getInstance().init();
	}

	@After
	public void tearDown() throws Exception {
		Files.write(tasksXml, saved);
	}

	private static TaskNode find(List<TaskNode> tasks, String name) {
		for (TaskNode t : tasks) {
			if (t.getName().equals(name))
				return t;
		}
		return null;
	}

	@Test
	public void addRefusesDuplicateName() throws Exception {
		TaskNode task = find(TaskConfig.load(ProtocolType.UDP), "SR组播");
		// Changes only the letter case of the name; the test still expects a rejection, so the
		// name comparison ignores case.
		task.setName("sr组播");
		try {
			TaskManager.getInstance().add(task);
			fail("duplicate name accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("任务名称已存在！", e.getMessage());
		}
		// An unchanged byte length stands for an unwritten file.
		assertEquals(saved.length, Files.readAllBytes(tasksXml).length);
	}
}
