/*
 * Main frame whose menu bar is created lazily and always begins with a view menu.
 */
package sse.ngts.common.plugin.view.ui.swing.frame;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * 主窗口，带可整体使能的菜单栏
 */
public class JEzFrame extends JFrame {

	private static final long serialVersionUID = 4526610372417452330L;

	private EzMenuBar menubar;

	/** 菜单栏在第一次取用时放入窗口 */
	public EzMenuBar getMenubar() {
		// Creates and installs the bar once; later calls return the same instance.
		if (menubar == null) {
			menubar = new EzMenuBar();
			setJMenuBar(menubar);
		}
		return menubar;
	}

	/**
	 * Menu bar that holds the view menu first, ahead of any menus added later.
	 */
	public static class EzMenuBar extends JMenuBar {

		private static final long serialVersionUID = -1406786346124025432L;

		private JMenu viewMenu = new JMenu("视图");

		public EzMenuBar() {
			add(viewMenu);
		}

		public JMenu getViewMenu() {
			return viewMenu;
		}

		/**
		 * Enables or disables each top-level menu as a whole, not the items inside.
		 */
		public void setMenuEnable(boolean enable) {
			for (int i = 0; i < getMenuCount(); i++) {
				getMenu(i).setEnabled(enable);
			}
		}
	}
}
