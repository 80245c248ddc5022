/*
 * Builds the configuration window. The panel makes a modal, fixed-size title dialog with itself as
 * the content pane, fills it with a ConfigPanel, and then marks the "常用" page as
 * ConfigPanelManager's current page.
 */
package sse.ngts.ezsr.plugin.config;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import sse.ngts.ezsr.plugin.view.ui.frame.EzSRTitleDialog;

public class ConfigDialog extends JPanel {
	private static final long serialVersionUID = 2195235287300010096L;

	private EzSRTitleDialog titleDialog;

	public ConfigDialog() {
		setLayout(new BorderLayout());
		initDialog();
		initPanel();
	}

	public void showDialog() {
		this.titleDialog.setVisible(true);
	}
	public void visibleDialog() {
		this.titleDialog.setVisible(false);
	}
	private void initDialog() {
		titleDialog = new EzSRTitleDialog();
		titleDialog.setTitle("配置"); //$NON-NLS-1$
		titleDialog.setModal(true);
		titleDialog.setSize(720, 690);
		titleDialog.setLocation(300, 150);
		titleDialog.setResizable(false);
		titleDialog.setContentPane(this);
	}


	private void initPanel() {
		ConfigPanel configPanel = new ConfigPanel();
		this.add(configPanel);
		// If the UDP map has no "常用" entry, get returns null and the current page becomes null, so
		// OK and Apply then return false.
		ConfigPanelManager.getInstance().setIConfig(ConfigPanelManager.getInstance().getMapUdpIConfigPanel().get("常用"));
	}
}
