/*
 * Starts the application once in this JVM and checks the main window, the task table, the toolbar
 * painting and the console and alarm light after a host-error event. The single start, duplicate
 * starts, a broken ini file and closing the window run in child JVMs whose working directory
 * decides which cfg folder they read. The same main serves as the child's entry point. It runs a
 * daemon thread that disposes every visible dialog, so a failed start ends with its exit status
 * and does not sit on an error box. Given any argument, main also starts a task and closes the
 * window the way a user would.
 */
package sse.ngts.ezsr.plugin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sse.ngts.ezsr.plugin.config.ConfigDialogTest.find;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.BeforeClass;
import org.junit.Test;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.plugin.view.ui.AlarmBarPanel;
import sse.ngts.ezsr.plugin.view.ui.LogTablePanel;
import sse.ngts.ezsr.plugin.view.ui.MainPanel;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;
import sse.ngts.ezsr.plugin.view.ui.toolbar.ToolBarPanel;
import sse.ngts.ezsr.plugin.view.ui.treetable.JTreeTable;

/**
 * 程序的启动（需要显示器，如Xvfb）：本进程启动一次程序，重复启动和坏的ini在子进程里试。
 * 程序的单例是进程级的：本类须在自己的JVM里运行（surefire reuseForks=false）
 */
public class EzSRAppTest {

	@BeforeClass
	public static void startApp() {
		// Fails at once on a headless JVM, where the frame cannot be shown.
		assertFalse("需要显示器（Xvfb）", GraphicsEnvironment.isHeadless());
		// Called with no arguments, so this process only starts the application and keeps it open
		// for the other tests.
		main(new String[0]);
	}

	@Test
	public void startShowsFrameWithTasksOfActiveProtocol() throws Exception {
		JFrame frame = UIManager.getInstance().getFrame();
		assertTrue(frame.isShowing());
		assertEquals(EzSRConfig.getInstance().getAppTitle(), frame.getTitle());
		List<String> expected = new ArrayList<String>();
		// The expected names come from the tasks.xml element named after the active protocol, in
		// file order, and must match the table's first column row by row.
		Element protocol = new SAXReader().read(new File("cfg/tasks.xml")).getRootElement()
				.element(EzSRUserConfig.getInstance().getMktProtocolType());
		for (Element task : protocol.elements("task")) {
			expected.add(task.attributeValue("name"));
		}
		JTreeTable table = ((MainPanel) UIManager.getInstance().getMainPanel()).getJobTablePanel().getTreeTable();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++) {
			shown.add((String) table.getModel().getValueAt(i, 0));
		}
		assertEquals(expected, shown);
		assertEquals(11, table.getColumnCount());
	}

	@Test
	public void taskTableRefreshesOnTheEventThread() throws Exception {
		JTreeTable table = ((MainPanel) UIManager.getInstance().getMainPanel()).getJobTablePanel().getTreeTable();
		final List<Boolean> onEventThread = new ArrayList<Boolean>();
		// Records, for each model change, whether it ran on the event dispatch thread.
		table.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
		});
		// Waits 1.2 s for periodic refreshes; at least one must arrive, and every one must be on
		// the event thread.
		Thread.sleep(1200);
		assertFalse(onEventThread.isEmpty());
		assertFalse(onEventThread.contains(false));
	}

	@Test
	public void toolbarBackgroundIsTheSameInAPartialRepaint() throws Exception {
		final ToolBarPanel toolbar = ((MainPanel) UIManager.getInstance().getMainPanel()).getToolBarPanel();
		final int w = toolbar.getWidth(), h = toolbar.getHeight();
		final BufferedImage whole = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		final BufferedImage part = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Paints the toolbar twice on the event thread: once whole, then clipped to the right 20
		// px of the top half, as a partial repaint would be.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Graphics g = whole.getGraphics();
				toolbar.paint(g);
				g.dispose();
				g = part.getGraphics();
				g.setClip(w - 20, 0, 20, h / 2);
				toolbar.paint(g);
				g.dispose();
			}
		});
		// Compares the column 10 px from the right edge down the clipped height; for a width of
		// 800 that is column 790, inside the clip from 780 to 800.
		for (int y = 0; y < h / 2; y++) {
			assertEquals("row " + y, whole.getRGB(w - 10, y), part.getRGB(w - 10, y));
		}
	}

	@Test
	public void hostErrorEventIsRedConsoleRowAndAlarmBlinksUntilClicked() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("type", LogObject.Type.HOST_ERROR);
		// The data map gives the log type; the task name and the message text follow the event id.
		ChainServiceImpl.getInstance().getChain().fireEvent(new SimpleEvent(101000005, data, "SR组播", "主机错误"));
		JTable console = find(UIManager.getInstance().getFrame(), LogTablePanel.class).getTable();
		assertEquals("主机错误", console.getValueAt(0, 2).toString().trim());
		// Asks the table to prepare the renderer for row 0, column 2, so the cell's foreground
		// color can be read.
		Component cell = console.prepareRenderer(console.getCellRenderer(0, 2), 0, 2);
		assertEquals(Color.RED, cell.getForeground());
		final JLabel light = AlarmBarPanel.getInstance().getLblightAlarm();
		assertEquals("点击关闭报警", light.getText());
		// 在工具栏的报警灯上点一下：灯回绿色，闪烁的定时器停下后过两拍仍是绿色
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The click is dispatched on the event thread at (5, 5) with button 1.
				light.dispatchEvent(new MouseEvent(light, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		Thread.sleep(1200);
		assertEquals("报警灯  ", light.getText());
		assertEquals(EzSRUIConstant.ICON_LABEL_GREEN_LIGHT, light.getIcon());
	}

	@Test
	public void secondStartIsRefusedByLock() throws Exception {
		// Runs in this directory, whose lock the running application already holds, so the child
		// must exit with 1 and print the refusal.
		String out = runChild(new File("."));
		assertTrue(out, out.contains("不允许重复启动两个exe实例"));
	}

	@Test
	public void brokenIniEndsStartWithStatus1() throws Exception {
		Path dir = Files.createTempDirectory("ezsr");
		Files.createDirectories(dir.resolve("cfg"));
		// The section header lacks its closing bracket, and the temporary cfg folder holds no
		// other file.
		Files.write(dir.resolve("cfg/ezsr.ini"), "[EzSR\nappTitle = x\n".getBytes(StandardCharsets.US_ASCII));
		String out = runChild(dir.toFile());
		assertTrue(out, out.contains("configure file init failed"));
	}

	@Test
	public void closingTheWindowExitsWith0AfterTheExitEvents() throws Exception {
		Path dir = Files.createTempDirectory("ezsr");
		Files.createDirectories(dir.resolve("cfg"));
		// Copies every file from cfg except .lock, so the child starts its own instance instead of
		// being refused by the lock.
		for (File f : new File("cfg").listFiles()) {
			if (f.isFile() && !f.getName().equals(".lock"))
				Files.copy(f.toPath(), dir.resolve("cfg").resolve(f.getName()));
		}
		// The "close" argument makes the child start a task and close its window; the exit status
		// must be 0.
		String out = runChild(dir.toFile(), 0, "close");
		assertTrue(out, out.contains("start to exit app") && out.contains("App exit with code 0"));
	}

	/** 在dir里起子进程运行程序，要求它以status退出，返回其输出 */
	private static String runChild(File dir) throws Exception {
		// Expects exit status 1, the failed-start case.
		return runChild(dir, 1);
	}

	private static String runChild(File dir, int status, String... args) throws Exception {
		// Runs this class's main with the same java binary and classpath; UTF-8 output lets the
		// bytes be decoded as UTF-8 below.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), EzSRAppTest.class.getName()));
		command.addAll(Arrays.asList(args));
		// Merges stderr into stdout, so logged messages appear in the returned text.
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// Kills the child and fails when it has not ended within 60 s.
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("child did not end");
		}
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The child's output is the assert message, so a wrong exit status shows what the child
		// printed.
		assertEquals(out, status, p.exitValue());
		return out;
	}

	/** 启动程序，并关掉它弹出的错误框（启动失败时以1退出而不是停在错误框上）；也是子进程入口 */
	public static void main(String[] args) {
		// Every 200 ms, disposes each visible Dialog on the event thread; an interrupt ends the
		// loop.
		Thread closer = new Thread(new Runnable() {
			public void run() {
				while (true) {
					for (final Window w : Window.getWindows()) {
						if (w instanceof Dialog && w.isVisible()) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									w.dispose();
								}
							});
						}
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		// A daemon thread does not keep the JVM alive after the application ends.
		closer.setDaemon(true);
		closer.start();
		EzSRApp.main(args);
		// Only the child started with "close" gets arguments; the in-process start passes none.
		if (args.length > 0) {
			// 运行着一个任务时，如用户那样关闭主窗口
			try {
				// Starts a task first so the window closes while a task is running; a start
				// failure is rethrown unchecked, as main declares no exceptions.
				TaskManager.getInstance().start("SR单播");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			final JFrame frame = UIManager.getInstance().getFrame();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Posts WINDOW_CLOSING to the frame as if the user had closed it.
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				}
			});
		}
	}
}
