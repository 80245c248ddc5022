/*
 * Singleton holding the main JEzFrame and its central panel, which the event handler drives
 * through skin, layout and show steps. The frame must be set through getInstance(JEzFrame) before
 * initFrame, showFrame or initMenuFromXML run, because each of them dereferences it. installSkin
 * works even without a frame. initFrame reads the panel, title and status-bar flag from the event
 * map. initMenuFromXML turns a classpath XML file into menus whose items fire chain events.
 */
package sse.ngts.common.plugin.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jdesktop.swingx.JXStatusBar;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.plugin.view.ui.swing.frame.JEzFrame;

/**
 * 界面管理：持有主窗口和主面板，由UIManagerHandler按事件安装皮肤、放入面板、显示窗口
 */
public class UIManager {

	private static Logger log = Logger.getLogger(UIManager.class);
	/**
	 * Created eagerly; both getInstance overloads return this same object.
	 */
	private static final UIManager instance = new UIManager();

	private JEzFrame frame;
	private JComponent mainPanel;

	/**
	 * Replaces the shared frame on every call, so the last frame passed applies to every holder of
	 * the instance.
	 */
	public static UIManager getInstance(JEzFrame frame) {
		instance.frame = frame;
		return instance;
	}

	public static UIManager getInstance() {
		return instance;
	}

	public JEzFrame getFrame() {
		return frame;
	}

	public JComponent getMainPanel() {
		return mainPanel;
	}

	/** 101000004：skin.type为外观类名，"null"时保持缺省外观 */
	void installSkin(Map<?, ?> map) throws Exception {
		Object type = map.get("skin.type");
		// A missing key is treated the same as the string "null".
		if (type == null || "null".equals(type)) {
			return;
		}
		// The value is taken as a look-and-feel class name; an unknown or unsupported class
		// throws, and the exception goes to the event's caller.
		javax.swing.UIManager.setLookAndFeel(type.toString());
		// Repaints existing components under the new look; this step is skipped when no frame has
		// been registered yet.
		if (frame != null) {
			SwingUtilities.updateComponentTreeUI(frame);
		}
	}

	/** 101000003：标题、主面板、状态栏；窗口pack后可创建图像 */
	void initFrame(Map<?, ?> map) {
		// app.panel must be a JComponent and app.title a String, or these casts throw
		// ClassCastException.
		mainPanel = (JComponent) map.get("app.panel");
		frame.setTitle((String) map.get("app.title"));
		Container pane = frame.getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(mainPanel, BorderLayout.CENTER);
		// Only a Boolean TRUE shows the bar, so the string "true" or a missing key leaves it
		// hidden.
		if (Boolean.TRUE.equals(map.get("statusbar.visable"))) {
			JXStatusBar statusBar = new JXStatusBar();
			statusBar.add(new JLabel((String) map.get("app.name")));
			pane.add(statusBar, BorderLayout.SOUTH);
		}
		// pack makes the frame displayable so images can be created. The bounds then stretch it to
		// the screen's usable area, which excludes taskbars.
		frame.pack();
		frame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
	}

	/** 101000002：应用已启动，显示窗口 */
	void showFrame() {
		frame.setVisible(true);
	}

	/**
	 * 从类路径的XML读菜单：&lt;menu name=""&gt;&lt;item name="" event="事件号"/&gt;&lt;/menu&gt;，点击菜单项发出该事件
	 */
	public void initMenuFromXML(String path) {
		// The path is resolved against the classpath root, so it must not start with a slash.
		InputStream in = UIManager.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			log.warn("menu file not found: " + path);
			return;
		}
		try {
			// A parse error, or an event attribute that is missing or non-numeric, lands in the
			// catch below. Menus added before the failure stay in the bar.
			List<Element> menus = new SAXReader().read(in).getRootElement().elements("menu");
			for (Element m : menus) {
				JMenu menu = new JMenu(m.attributeValue("name"));
				for (Element i : m.elements("item")) {
					// Copied into a final local so that each anonymous listener captures its own
					// event number.
					final int id = Integer.parseInt(i.attributeValue("event"));
					JMenuItem item = new JMenuItem(i.attributeValue("name"));
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The fired event carries only the id; the other three constructor
							// arguments are null.
							ChainServiceImpl.getInstance().getChain().fireEvent(new SimpleEvent(id, null, null, null));
						}
					});
					menu.add(item);
				}
				// getMenubar creates and installs the bar on first use, so each new menu is
				// appended after the bar's view menu.
				frame.getMenubar().add(menu);
			}
		} catch (Exception e) {
			log.error("menu file read failed: " + path, e);
		}
	}
}
