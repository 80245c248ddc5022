package sse.ngts.ezsr.plugin.view.ui.checkbox;

import javax.swing.JCheckBox;

public class EzSRCheckBox extends JCheckBox {

	private static final long serialVersionUID = -7026385328413740934L;

	public EzSRCheckBox(String text) {
		super(text);
		setOpaque(false);
		setFocusPainted(false);
	}
}
