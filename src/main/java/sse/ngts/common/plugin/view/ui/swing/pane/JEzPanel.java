/*
 * Base panel offering the standard constructors plus an icon hook, which subclasses may override
 * and which returns none by default.
 */
package sse.ngts.common.plugin.view.ui.swing.pane;

import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;

public class JEzPanel extends JPanel {

	private static final long serialVersionUID = -6125470387424926731L;

	public JEzPanel() {
	}

	public JEzPanel(LayoutManager layout) {
		super(layout);
	}

	/** 面板的图标，缺省没有 */
	public Icon getIcon() {
		return null;
	}
}
