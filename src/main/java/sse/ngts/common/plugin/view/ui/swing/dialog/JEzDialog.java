/*
 * Modal dialog that places the given content above a right-aligned row of buttons chosen by bit
 * flags. Each button calls the handler with its own id and disposes the dialog only when the
 * handler returns true. The window's close box disposes the dialog without asking the handler.
 * Created buttons are kept by id so callers can fetch and adjust them.
 */
package sse.ngts.common.plugin.view.ui.swing.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 模态对话框：内容在中间，按钮在下方；buttons按位给出按钮（2 确定，16 关闭）
 */
public class JEzDialog extends JDialog {

	private static final long serialVersionUID = -2932506520946011294L;

	public static final int OK = 2;
	public static final int CLOSE = 16;

	private Map<Integer, JButton> buttons = new HashMap<Integer, JButton>();

	public JEzDialog(Frame owner, Component content, final JEzDialogInterface handler, int buttonFlags, String title) {
		super(owner, title, true);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// This array fixes the button order: OK comes before CLOSE, so flags 18 (2|16) give both
		// buttons and 16 gives only Close.
		int[] ids = { OK, CLOSE };
		String[] texts = { "确定", "关闭" };
		for (int i = 0; i < ids.length; i++) {
			// Bits other than 2 and 16 are ignored.
			if ((buttonFlags & ids[i]) == 0) {
				continue;
			}
			final int id = ids[i];
			JButton button = new JButton(texts[i]);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (handler.perform(id)) {
						dispose();
					}
				}
			});
			buttons.put(id, button);
			buttonPanel.add(button);
		}
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Returns null for an id whose flag was not set at construction.
	 */
	public JButton getButtonInstance(int id) {
		return buttons.get(id);
	}

	/**
	 * Centers the dialog on its owner, or on the screen when the owner is null.
	 */
	public void centerDialog() {
		setLocationRelativeTo(getOwner());
	}
}
