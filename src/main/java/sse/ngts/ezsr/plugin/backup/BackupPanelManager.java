/*
 * Lazily created singleton that builds a new backup dialog on each showBackupDialog call and hides
 * the most recent one on cancel, so handleCancel needs showBackupDialog to have run first.
 */
package sse.ngts.ezsr.plugin.backup;

import sse.ngts.ezsr.plugin.config.EzSRIConfig;

public class BackupPanelManager {

	private static BackupPanelManager instance;
	private BackupDialog backupDialog;

	public static BackupPanelManager getInstance() {
		if (instance == null)
			instance = new BackupPanelManager();
		return instance;
	}

	public void showBackupDialog() {
		backupDialog = new BackupDialog();
		backupDialog.showDialog();
	}

	public void handleCancel(EzSRIConfig iConfig) {
		backupDialog.visibleDialog();
	}

}
