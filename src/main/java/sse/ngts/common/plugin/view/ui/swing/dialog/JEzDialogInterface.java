/*
 * Callback for JEzDialog buttons, receiving the id of the pressed button.
 */
package sse.ngts.common.plugin.view.ui.swing.dialog;

/**
 * JEzDialog按钮的处理，返回true时关闭对话框
 */
public interface JEzDialogInterface {

	boolean perform(int nResourceID);
}
