package sse.ngts.ezsr.plugin.view.ui.frame;

import javax.swing.JDialog;
import javax.swing.JRootPane;

import sse.ngts.common.plugin.view.UIManager;

/**
 * 属于主窗口的对话框，标题栏由Swing画出
 */
public class EzSRTitleDialog extends JDialog {

	private static final long serialVersionUID = 4217590071425309652L;

	public EzSRTitleDialog() {
		super(UIManager.getInstance().getFrame());
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
	}
}
