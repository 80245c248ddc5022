/*
 * Drives the real configuration window. The app is launched and the toolbar config action opens
 * "配置". Tests t1–t9 then add, edit, validate and delete UDP and TCP tasks and change the common
 * page. Each checks both the file reloaded from disk and the live task tree. The tests depend on
 * order: t2 edits the task t1 added, t7 needs the TCP page created by t5's switch, and t9 deletes
 * the task t7 added and t8 left selected. Helpers walk the component tree, run every UI change on
 * the event thread, and poll from the test thread.
 */
package sse.ngts.ezsr.plugin.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.app.EzSRApp;
import sse.ngts.ezsr.plugin.config.common.CommonPanel;
import sse.ngts.ezsr.plugin.config.tcp.TCPAdvancedOptionPanel;
import sse.ngts.ezsr.plugin.config.tcp.TCPNetworkConfigPanel;
import sse.ngts.ezsr.plugin.config.tcp.TCPSetParamsPanel;
import sse.ngts.ezsr.plugin.config.udp.UDPAdvancedOptionPanel;
import sse.ngts.ezsr.plugin.config.udp.UDPNetworkConfigPanel;
import sse.ngts.ezsr.plugin.config.udp.UDPSetParamsPanel;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;
import sse.ngts.ezsr.plugin.view.ui.toolbar.ConfigAction;

/**
 * 配置对话框（需要显示器，如Xvfb）：程序启动后经工具栏的配置打开，在 cfg/tasks.xml 与
 * cfg/EzSRUser.ini 上增删任务、改常用设置，结束后还原两文件。按名称顺序运行：TCP页在常用页切到TCP之后才有
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigDialogTest {

	private static final Path TASKS = Paths.get("cfg/tasks.xml");
	private static final Path USER = Paths.get("cfg/EzSRUser.ini");
	private static byte[] savedTasks;
	private static byte[] savedUser;
	/**
	 * The main window is opened once and stays open for the whole class, so every test works in
	 * the same window.
	 */
	private static Window config;
	/**
	 * Passed to invokeAndWait, so the call returns only after everything queued earlier on the
	 * event thread has run.
	 */
	private static final Runnable NOTHING = new Runnable() {
		public void run() {
		}
	};

	@BeforeClass
	public static void openConfigDialog() throws Exception {
		// Snapshots are taken before main runs, so they hold the files as they were before the app
		// touched them.
		savedTasks = Files.readAllBytes(TASKS);
		savedUser = Files.readAllBytes(USER);
		EzSRApp.main(new String[0]);
		// Queued, not awaited. If opening the window blocks the event thread, the test thread
		// still goes on to poll for it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ConfigAction().actionPerformed(null);
			}
		});
		config = waitDialog("配置");
	}

	@AfterClass
	public static void restore() throws Exception {
		// Only the two files are restored. The running app keeps its in-memory tasks and settings.
		Files.write(TASKS, savedTasks);
		Files.write(USER, savedUser);
	}

	@Test
	public void t1_udpAddWritesTasksXml() throws Exception {
		Window add = openUdpAdd();
		click(button(add, "确定"));
		waitHidden(add);
		// Reloading from disk proves the file was written. rootTasks checks that the running tree
		// picked the task up too.
		TaskNode task = find(TaskConfig.load(ProtocolType.UDP), "cfgtest-u");
		assertEquals("239.1.1.31", task.ipIterator().getIPList().get(0).getServerIP());
		assertEquals("30031", task.getPort());
		assertNotNull(find(rootTasks(), "cfgtest-u"));
	}

	@Test
	public void t2_udpEditAppliesAndStaysOnItsPage() throws Exception {
		// The per-task panel is looked up by task name. It exists only because t1 added
		// "cfgtest-u".
		final Container panel = (Container) ConfigPanelManager.getInstance().getMapUdpIConfigPanel().get("cfgtest-u").getComponent();
		edt(new Runnable() {
			public void run() {
				find(panel, UDPSetParamsPanel.class).getPortText().setText("30033");
				// The surrounding spaces check that address 2 is trimmed like address 1.
				find(panel, UDPSetParamsPanel.class).getMulIP2Text().setText(" 239.1.1.33 ");
			}
		});
		click(button(config, "应用"));
		assertEquals("30033", find(TaskConfig.load(ProtocolType.UDP), "cfgtest-u").getPort());
		// 组播地址2与地址1一样去掉首尾空白，任务按它加入组播
		assertEquals("239.1.1.33", find(rootTasks(), "cfgtest-u").ipIterator().getIPList().get(1).getServerIP());
		// Still showing means apply did not move the window to another page.
		assertTrue(panel.isShowing());
	}

	@Test
	public void t3_badIpOrShortTimeoutIsRefusedAndNothingWritten() throws Exception {
		// Taken before the dialog opens, to prove refused input leaves the file byte-identical.
		byte[] before = Files.readAllBytes(TASKS);
		Window add = openUdpAdd();
		final UDPSetParamsPanel set = find(add, UDPSetParamsPanel.class);
		edt(new Runnable() {
			public void run() {
				set.getNameTextField().setText("cfgtest-bad");
				// 256 is outside the 0–255 range of an octet, so address 1 fails validation before
				// the timeout is checked.
				set.getMulIPText().setText("239.1.1.256");
			}
		});
		click(button(add, "确定"));
		assertEquals("组播地址1不正确！", answer(JOptionPane.OK_OPTION));
		edt(new Runnable() {
			public void run() {
				set.getMulIPText().setText("239.1.1.32");
				// 39 is one below the 40-second minimum in the message, the smallest value that
				// must be refused.
				set.getTimeoutField().setText("39");
			}
		});
		click(button(add, "确定"));
		assertEquals("网络超时时间不能小于40秒！", answer(JOptionPane.OK_OPTION));
		click(button(add, "取消"));
		waitHidden(add);
		assertArrayEquals(before, Files.readAllBytes(TASKS));
	}

	@Test
	public void t4_deleteRemovesTask() throws Exception {
		click(button(config, "UDP"));
		final UDPNetworkConfigPanel udp = UDPNetworkConfigPanel.getInstance();
		edt(new Runnable() {
			public void run() {
				JTable table = find(udp, JTable.class);
				for (int i = 0; i < table.getRowCount(); i++) {
					// Names in column 0 are trimmed before comparing. A cell that is not a String
					// would throw ClassCastException.
					if ("SR单播".equals(((String) table.getValueAt(i, 0)).trim()))
						udp.tableDefaultSelect(i, 0);
				}
			}
		});
		// The button is matched by identity with the shared icon constant. A copy of the same
		// image would not match.
		click(button(udp, EzSRUIConstant.ICON_DELETE_FILE));
		assertEquals("确认删除", answer(JOptionPane.YES_OPTION));
		assertNull(find(TaskConfig.load(ProtocolType.UDP), "SR单播"));
		assertNull(find(rootTasks(), "SR单播"));
	}

	@Test
	public void t5_commonPageSavesProtocolAndDefaultDir() throws Exception {
		// A fresh temp directory cannot equal the previous setting, so the assertion proves the
		// new value was saved.
		final String dir = Files.createTempDirectory("ezsr-dir").toString();
		click(button(config, "常用"));
		final CommonPanel common = find(config, CommonPanel.class);
		edt(new Runnable() {
			public void run() {
				// Relies on the default-directory field being the first JTextField found
				// depth-first in CommonPanel.
				find(common, JTextField.class).setText(dir);
			}
		});
		click(common.getTcpRadioButton());
		click(button(config, "应用"));
		// Re-reads EzSRUser.ini so the getters reflect the file, not the dialog.
		EzSRUserConfig.getInstance().init();
		assertEquals("TCP", EzSRUserConfig.getInstance().getMktProtocolType());
		assertEquals(dir, EzSRUserConfig.getInstance().getDefaultDir());
		// 任务表换成另一协议的任务
		assertEquals(TaskConfig.load(ProtocolType.TCP).size(), rootTasks().size());
		for (TaskNode task : rootTasks()) {
			assertEquals(ProtocolType.TCP, task.getProType());
		}
	}

	/** 上一步的应用第一次建起TCP页；仍在常用页上，再选UDP应用，存下的须是常用页而不是TCP任务页 */
	@Test
	public void t6_commonPageStaysCurrentAfterSwitch() throws Exception {
		// Applying on the common page must not rewrite tasks.xml. Saving the TCP task page by
		// mistake would show up as changed bytes.
		byte[] before = Files.readAllBytes(TASKS);
		CommonPanel common = find(config, CommonPanel.class);
		click(common.getUdpRadioButton());
		click(button(config, "应用"));
		EzSRUserConfig.getInstance().init();
		assertEquals("UDP", EzSRUserConfig.getInstance().getMktProtocolType());
		assertArrayEquals(before, Files.readAllBytes(TASKS));
		// 切回TCP，给后面的TCP页
		click(common.getTcpRadioButton());
		click(button(config, "应用"));
	}

	@Test
	public void t7_tcpAddWritesTasksXml() throws Exception {
		click(button(config, "TCP"));
		click(button(TCPNetworkConfigPanel.getInstance(), EzSRUIConstant.ICON_ADD_FILE));
		Window add = waitDialog("TCP新增");
		final TCPSetParamsPanel set = find(add, TCPSetParamsPanel.class);
		final TCPAdvancedOptionPanel adv = find(add, TCPAdvancedOptionPanel.class);
		edt(new Runnable() {
			public void run() {
				set.getNameTextField().setText("cfgtest-t");
				set.getIpTextField().setText("127.0.0.1");
				set.getPortText().setText("30032");
				set.getTimeoutField().setText("60");
				set.getTcpUserNameField().setText("u");
				set.getTcpPwdField().setText("p");
				adv.getStartDbUpdateCheckBox().doClick();
				adv.getDirField().setText("data");
			}
		});
		click(button(add, "确定"));
		waitHidden(add);
		TaskNode task = find(TaskConfig.load(ProtocolType.TCP), "cfgtest-t");
		assertEquals("30032", task.getPort());
		// The form never sets this field, so "01" is the value the add dialog stores without
		// input.
		assertEquals("01", task.getTcpMkdRequest());
		assertNotNull(find(rootTasks(), "cfgtest-t"));
	}

	/** 新增的任务页是当前页：空用户名被拒，改端口后应用改写 cfg/tasks.xml */
	@Test
	public void t8_tcpEditRefusesEmptyUserThenApplies() throws Exception {
		byte[] before = Files.readAllBytes(TASKS);
		Container panel = (Container) ConfigPanelManager.getInstance().getMapTcpIConfigPanel().get("cfgtest-t").getComponent();
		final TCPSetParamsPanel set = find(panel, TCPSetParamsPanel.class);
		edt(new Runnable() {
			public void run() {
				// A lone space counts as an empty user name.
				set.getTcpUserNameField().setText(" ");
				set.getPortText().setText("30034");
			}
		});
		click(button(config, "应用"));
		assertEquals("用户名不正确！", answer(JOptionPane.OK_OPTION));
		// The port change in the same refused apply is not written either.
		assertArrayEquals(before, Files.readAllBytes(TASKS));
		edt(new Runnable() {
			public void run() {
				set.getTcpUserNameField().setText("u2");
			}
		});
		click(button(config, "应用"));
		TaskNode task = find(TaskConfig.load(ProtocolType.TCP), "cfgtest-t");
		assertEquals("30034", task.getPort());
		assertEquals("u2", task.getTcpUserName());
		assertTrue(panel.isShowing());
	}

	@Test
	public void t9_tcpDeleteRemovesSelectedTask() throws Exception {
		// Nothing is selected here. The delete acts on the row left selected by t7 and t8, and
		// "FAST行情" surviving shows only that row went.
		click(button(TCPNetworkConfigPanel.getInstance(), EzSRUIConstant.ICON_DELETE_FILE));
		assertEquals("确认删除", answer(JOptionPane.YES_OPTION));
		assertNull(find(TaskConfig.load(ProtocolType.TCP), "cfgtest-t"));
		assertNull(find(rootTasks(), "cfgtest-t"));
		assertNotNull(find(TaskConfig.load(ProtocolType.TCP), "FAST行情"));
	}

	/** 经UDP页的添加按钮打开新增对话框，填好一个可保存的组播任务 */
	private static Window openUdpAdd() throws Exception {
		// Both steps go through click, so each waits until the event thread has handled the press.
		click(button(config, "UDP"));
		click(button(UDPNetworkConfigPanel.getInstance(), EzSRUIConstant.ICON_ADD_FILE));
		Window add = waitDialog("UDP新增");
		final UDPSetParamsPanel set = find(add, UDPSetParamsPanel.class);
		final UDPAdvancedOptionPanel adv = find(add, UDPAdvancedOptionPanel.class);
		edt(new Runnable() {
			public void run() {
				set.getNameTextField().setText("cfgtest-u");
				set.getMulIPText().setText("239.1.1.31");
				set.getPortText().setText("30031");
				set.getTimeoutField().setText("60");
				adv.getStartDbUpdateCheckBox().doClick();
				adv.getDirField().setText("data");
			}
		});
		return add;
	}

	/**
	 * Lists only the root's direct children of the live tree, never the file.
	 */
	private static List<TaskNode> rootTasks() {
		List<TaskNode> list = new ArrayList<TaskNode>();
		TaskNode root = TaskManager.getInstance().getTaskRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			list.add((TaskNode) root.getChildAt(i));
		}
		return list;
	}

	/**
	 * Returns null when no task has the name. A task with a null name would throw here.
	 */
	private static TaskNode find(List<TaskNode> tasks, String name) {
		for (TaskNode t : tasks) {
			if (t.getName().equals(name))
				return t;
		}
		return null;
	}

	/** 在事件线程上点按钮；它弹出模态框时，框的事件循环也跑到后面的空任务，所以不会卡住 */
	public static void click(final AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		edt(NOTHING);
	}

	private static void edt(Runnable r) throws Exception {
		// Exceptions from r come back wrapped in InvocationTargetException. Calling this on the
		// event thread itself throws an Error.
		SwingUtilities.invokeAndWait(r);
	}

	/** 等出现的提示框，回答value，返回它的文字 */
	private static String answer(final int value) throws Exception {
		// Scans every window up to 100 times at 100 ms, about 10 seconds, before failing.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				// Only showing windows are searched, and the first JOptionPane found depth-first
				// is taken.
				final JOptionPane pane = w.isShowing() && w instanceof Container ? find((Container) w, JOptionPane.class) : null;
				if (pane != null) {
					edt(new Runnable() {
						public void run() {
							// Setting the value is what a button press does. The dialog built for
							// the pane closes when the value changes.
							pane.setValue(value);
						}
					});
					// Lets the close and anything it queued finish, so the caller's next step sees
					// the box gone.
					edt(NOTHING);
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message box");
	}

	public static Window waitDialog(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				// Needs an exact title and a showing dialog, so a hidden dialog with the same
				// title from an earlier step is skipped.
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	private static void waitHidden(Window w) throws Exception {
		// Waits up to about 10 seconds, then fails if the window is still showing.
		for (int i = 0; i < 100 && w.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(w.isShowing());
	}

	/** 按文字或图标找出显示着的按钮 */
	public static JButton button(Container c, Object textOrIcon) {
		for (JButton b : buttons(c)) {
			// Text is compared with equals, the icon by identity. Hidden buttons, such as those on
			// pages not shown, are skipped, and the first match depth-first wins.
			if ((textOrIcon.equals(b.getText()) || textOrIcon == b.getIcon()) && b.isShowing())
				return b;
		}
		throw new AssertionError("no button " + textOrIcon);
	}

	/**
	 * Recurses into every container, so nested panels are covered. A JButton is itself a
	 * Container, so its children are searched too.
	 */
	private static List<JButton> buttons(Container c) {
		List<JButton> list = new ArrayList<JButton>();
		for (Component child : c.getComponents()) {
			if (child instanceof JButton)
				list.add((JButton) child);
			if (child instanceof Container)
				list.addAll(buttons((Container) child));
		}
		return list;
	}

	/**
	 * Checks each child before that child's descendants and returns the first match, or null.
	 * Unlike button, it ignores whether the component is showing.
	 */
	public static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			T t = child instanceof Container ? find((Container) child, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}
}
