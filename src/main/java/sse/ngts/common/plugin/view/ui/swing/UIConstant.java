/*
 * Shared icons, loaded from one classpath folder when the interface is first initialized.
 */
package sse.ngts.common.plugin.view.ui.swing;

import javax.swing.ImageIcon;

import sse.ngts.common.plugin.view.ui.swing.icon.IconFactory;

/**
 * 界面公用图标
 */
public interface UIConstant {

	String IMAGE_FOLDER_PATH = "sse/ngts/common/plugin/view/ui/swing/icon/";

	/**
	 * IconFactory throws when a file is missing, so one absent image makes initialization of this
	 * interface fail.
	 */
	ImageIcon ICON_LOADING_LARGE = IconFactory.getImageIcon(IMAGE_FOLDER_PATH + "loading_large.png");
	ImageIcon ICON_LOADING_BAR = IconFactory.getImageIcon(IMAGE_FOLDER_PATH + "loading_bar.png");
	ImageIcon ICON_GREEN = IconFactory.getImageIcon(IMAGE_FOLDER_PATH + "green.png");
	ImageIcon ICON_RED = IconFactory.getImageIcon(IMAGE_FOLDER_PATH + "red.png");
}
