/*
 * Loads image icons from the classpath and throws IllegalArgumentException at once when the
 * resource is absent.
 */
package sse.ngts.common.plugin.view.ui.swing.icon;

import java.net.URL;

import javax.swing.ImageIcon;

public class IconFactory {

	/** 从类路径读图标，path不带前导斜杠 */
	public static ImageIcon getImageIcon(String path) {
		URL url = IconFactory.class.getClassLoader().getResource(path);
		if (url == null) {
			throw new IllegalArgumentException("image not found: " + path);
		}
		return new ImageIcon(url);
	}
}
