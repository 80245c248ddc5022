/*
 * A plain JTextField subclass that only passes its initial text to the superclass.
 */
package sse.ngts.ezsr.plugin.view.ui.textfield;

import javax.swing.JTextField;

public class EzSRTextField extends JTextField {
	private static final long	serialVersionUID	= -8229711022505560942L;

	public EzSRTextField(String text) {
		super(text);
	}

}
