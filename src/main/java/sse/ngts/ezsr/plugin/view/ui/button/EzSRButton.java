package sse.ngts.ezsr.plugin.view.ui.button;

import javax.swing.Icon;
import javax.swing.JButton;

public class EzSRButton extends JButton {

	private static final long serialVersionUID = 8300155101618346364L;

	public EzSRButton(String text) {
		super(text);
		setFocusPainted(false);
	}

	public EzSRButton(Icon icon) {
		super(icon);
		setFocusPainted(false);
	}
}
