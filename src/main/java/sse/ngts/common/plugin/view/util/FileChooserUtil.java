/*
 * Opens a directory-only chooser and returns the chosen folder's absolute path, or null on cancel.
 */
package sse.ngts.common.plugin.view.util;

import java.awt.Component;

import javax.swing.JFileChooser;

public class FileChooserUtil {

	/** 选择目录，取消时返回null */
	public static String choosePath(Component parent) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile().getAbsolutePath();
	}
}
