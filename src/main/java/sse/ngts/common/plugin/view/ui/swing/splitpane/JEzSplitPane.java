/*
 * Split pane built on JideSplitPane, taking only the orientation at construction.
 */
package sse.ngts.common.plugin.view.ui.swing.splitpane;

import com.jidesoft.swing.JideSplitPane;

public class JEzSplitPane extends JideSplitPane {

	private static final long serialVersionUID = 2920262435373357396L;

	public JEzSplitPane(int orientation) {
		super(orientation);
	}
}
