/*
 * Popup menu subclass that adds nothing to JPopupMenu beyond a serial id.
 */
package sse.ngts.common.plugin.view.ui.swing.popupmenu;

import javax.swing.JPopupMenu;

public class JEzPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = -4164505425640233658L;
}
