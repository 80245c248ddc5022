/*
 * Small Swing helpers for finding the window that holds a component and for wrapping a panel in a
 * standalone frame.
 */
package sse.ngts.common.plugin.view.ui.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwingCommon {

	public static Window getParentWindow(Component c) {
		// A Window is returned as itself; otherwise the ancestor lookup returns null for a
		// component not yet placed in any window.
		return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}

	/** 单独运行某个面板用的窗口，关闭即退出 */
	public static JFrame createInternalUsedFrame(String title, JPanel panel) {
		JFrame frame = new JFrame(title);
		// Closing this frame exits the whole JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(panel);
		frame.pack();
		// A null reference centers the frame on the screen.
		frame.setLocationRelativeTo(null);
		return frame;
	}
}
