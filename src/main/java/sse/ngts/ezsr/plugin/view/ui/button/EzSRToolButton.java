package sse.ngts.ezsr.plugin.view.ui.button;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * 工具栏按钮：透明背景，动作命令即按钮文字
 */
public class EzSRToolButton extends JButton {

	private static final long serialVersionUID = -2489913451582226434L;

	public EzSRToolButton(String text, Icon icon) {
		super(text, icon);
		setActionCommand(text);
		setContentAreaFilled(false);
		setFocusPainted(false);
	}

	public EzSRToolButton(String text, Icon icon, ActionListener listener) {
		this(text, icon);
		addActionListener(listener);
	}
}
