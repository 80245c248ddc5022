/*
 * Hosts the backup UI in a modal title dialog: this panel becomes the dialog's content pane and
 * wraps a BackupPanel, which is given the dialog so its progress window has an owner.
 */
package sse.ngts.ezsr.plugin.backup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JPanel;

import sse.ngts.ezsr.plugin.view.ui.frame.EzSRTitleDialog;

public class BackupDialog extends JPanel {
	private static final long serialVersionUID = 2195235287300010096L;
	private EzSRTitleDialog titleDialog;


	public BackupDialog() {
		setLayout(new BorderLayout());
		// initDialog must run first, because initPanel hands titleDialog to BackupPanel.
		initDialog();
		initPanel();
	}

	public void showDialog() {
		titleDialog.setVisible(true);
	}

	public void visibleDialog() {
		titleDialog.setVisible(false);
	}

	private void initDialog() {
		this.titleDialog = new EzSRTitleDialog();
		this.titleDialog.setTitle("备份数据库");
		this.titleDialog.setModal(true);
		int width = 590;
		int height = 590;
		this.titleDialog.setSize(width, height);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window; for example, a 1920x1080 screen gives (665, 245).
		this.titleDialog.setLocation((d.width - width) / 2, (d.height - height) / 2);
		this.titleDialog.setResizable(true);
		this.titleDialog.setContentPane(this);
	}

	private void initPanel() {
		BackupPanel backupPanel = new BackupPanel(titleDialog);
		add(backupPanel, BorderLayout.CENTER);
	}

}
