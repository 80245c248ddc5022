/*
 * Plain document that rejects any insertion that would push the text past maxLength or that fails
 * the accept hook.
 */
package sse.ngts.common.plugin.view.ui.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制长度的文本
 */
public class SimpleDocument extends PlainDocument {

	private static final long serialVersionUID = 7421436373012358012L;

	private int maxLength = Integer.MAX_VALUE;

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/** 超出长度的输入整体不接受 */
	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// The check covers the whole insert: with a maximum of 6 and 4 characters present, pasting
		// 3 characters is dropped entirely rather than cut to 2.
		if (str == null || getLength() + str.length() > maxLength || !accept(str)) {
			return;
		}
		super.insertString(offs, str, a);
	}

	protected boolean accept(String str) {
		return true;
	}
}
