/*
 * Document that accepts inserted text only when every character is a digit from 0 to 9.
 */
package sse.ngts.common.plugin.view.ui.swing.text;

/**
 * 只接受数字
 */
public class NumberDocument extends SimpleDocument {

	private static final long serialVersionUID = -2353722465004930735L;

	@Override
	protected boolean accept(String str) {
		return str.matches("[0-9]*");
	}
}
