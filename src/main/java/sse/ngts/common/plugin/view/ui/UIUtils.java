/*
 * Static Swing helpers: a repeating alert beep driven by one shared Timer, and a recursive
 * background colour setter.
 */
package sse.ngts.common.plugin.view.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class UIUtils {

	/** 报警音：每秒响一次，直到stopBeep */
	private static final Timer beepTimer = new Timer(1000, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Toolkit.getDefaultToolkit().beep();
		}
	});

	public static void beep() {
		// A zero initial delay makes the first beep sound at once, then once per second on the
		// event thread.
		beepTimer.setInitialDelay(0);
		beepTimer.start();
	}

	public static void stopBeep() {
		beepTimer.stop();
	}

	/** 设置组件及其中所有组件的背景色 */
	public static void setUIBackground(Component c, Color color) {
		c.setBackground(color);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				// Recursion reaches every nested container, making one call per component in the
				// tree.
				setUIBackground(child, color);
			}
		}
	}
}
