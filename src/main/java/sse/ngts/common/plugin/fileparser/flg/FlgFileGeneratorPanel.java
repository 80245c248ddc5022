/*
 * Builds a Swing panel for picking an existing file and, through a dialog, creating an FLG file
 * for it in a background job. The chooser listener writes the picked path into the read-only text
 * field, and doOk reads it back, asks for confirmation, then runs FlgFileService.createFlgFile on
 * a worker. The worker's outcome goes into two fields of the job, and done turns them into a
 * success or error message box. perform routes the dialog's button ids to doOk, showAsDialog wraps
 * the panel in a JEzDialog, and main opens a small frame for launching it standalone.
 */
package sse.ngts.common.plugin.fileparser.flg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.plugin.fileparser.FileParserServiceFactory;
import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.common.plugin.view.ui.swing.SwingCommon;
import sse.ngts.common.plugin.view.ui.swing.dialog.JEzDialog;
import sse.ngts.common.plugin.view.ui.swing.dialog.JEzDialogInterface;
import sse.ngts.common.plugin.view.ui.swing.pane.JEzPanel;
import sse.ngts.common.plugin.view.ui.swing.thread.TimeConsumeJob;
import sse.ngts.common.plugin.view.ui.swing.thread.WaitDialogProgress;

/**
 * 生成FLG文件
 */
public class FlgFileGeneratorPanel extends JEzPanel implements
		JEzDialogInterface {
	private static final long serialVersionUID = 1308631475602250334L;

	/**
	 * Used only by the background job to record why FLG creation failed.
	 */
	private static final Logger log = Logger
			.getLogger(FlgFileGeneratorPanel.class);

	/**
	 * 默认报单量
	 */
	public static final long DEFAULT_REQNUM = 1000000;

	/**
	 * Read-only, so the only way to fill it is the chooser listener; it is created in
	 * consturctCentrePanel, so init must run before doOk reads it.
	 */
	private JTextField sourceFileTxt;

	public FlgFileGeneratorPanel() {
		init();
	}

	private void init() {
		setLayout(new BorderLayout());
		JPanel centerPanel = consturctCentrePanel();
		JPanel southPanel = consturctSouthPanel();
		add(centerPanel, BorderLayout.CENTER);
		add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * 构造中间面板
	 * 
	 * @return
	 */
	private JPanel consturctCentrePanel() {
		JPanel pane = new JEzPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createTitledBorder("生成FLG文件"));
		JLabel sourceFileLabel = new JLabel("请选择原文件");
		sourceFileTxt = new JTextField();
		sourceFileTxt.setEditable(false);

		// A single chooser is kept for every click of the button, so it reopens where the last
		// pick was made.
		final JFileChooser fileChooser = new JFileChooser();

		final JButton btn = new JButton("...");
		btn.setPreferredSize(new Dimension(25, 25));
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = fileChooser
						.showOpenDialog(FlgFileGeneratorPanel.this);
				// Cancelling or a chooser error leaves any earlier path in the field unchanged.
				if (returnVal != JFileChooser.APPROVE_OPTION) {
					return;
				}
				File file = fileChooser.getSelectedFile();
				// A name typed into the chooser that does not exist on disk is rejected with an
				// error and focus goes back to the button.
				if (file != null && file.exists()) {
					sourceFileTxt.setText(file.getAbsolutePath());
					return;
				}
				JOptionPane.showMessageDialog(FlgFileGeneratorPanel.this,
						"请选择要生成FLG文件的原文件", "错误", JOptionPane.ERROR_MESSAGE);
				btn.requestFocus();
			};
		});

		JLabel sourceFileLabelDesc = new JLabel("(*选择需要生成FLG文件的原始文件)");
		sourceFileLabelDesc.setForeground(Color.red);

		// Row 0 splits extra width 0.1/0.8/0.1, so the path field takes most of it; row 1 holds
		// the hint spanning all three columns.
		pane.add(sourceFileLabel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 2, 2), 0, 0));

		pane.add(sourceFileTxt, new GridBagConstraints(1, 0, 1, 1, 0.8, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 2, 2), 0, 0));

		// Fill NONE keeps the button at its 25x25 preferred size instead of stretching.
		pane.add(btn, new GridBagConstraints(2, 0, 1, 1, 0.1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));

		pane.add(sourceFileLabelDesc, new GridBagConstraints(0, 1, 3, 1, 0.1,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 2, 2), 0, 0));

		return pane;
	}

	/**
	 * 构造南部面板
	 * 
	 * @return
	 */
	private JPanel consturctSouthPanel() {
		JPanel pane = new JEzPanel(new BorderLayout());
		JLabel label = new JLabel(
				"<html><font color='blue'>&nbsp;*&nbsp;本功能是应急情况下，对原文件生成FLG文件，生成的FLG文件位于原文件相同目录下</font></html>");
		label.setPreferredSize(new Dimension(150, 50)); // 设置Label的高度
		pane.add(label, BorderLayout.CENTER);
		return pane;
	}

	/**
	 * Stops with an error when ValidityUtil rejects the field text; otherwise trims the path, asks
	 * for confirmation and only on YES starts the background job.
	 */
	private void doOk() {
		if (!ValidityUtil.isValid(sourceFileTxt.getText())) {
			JOptionPane.showMessageDialog(this, "请选择要生成FLG文件的原文件", "错误",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		final String sourceFile = sourceFileTxt.getText().trim();

		int result = JOptionPane.showConfirmDialog(this, "确认要为["
				+ sourceFile + "]生成FLG文件吗",
				"确认", JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		// The job runs under a wait dialog showing the given message, and done later inspects
		// progress.get().
		WaitDialogProgress progress = new WaitDialogProgress();
		progress.startJob(new TimeConsumeJob() {
			// The map is always returned empty and serves only as the non-null marker done tests;
			// the real outcome travels in result and message, which both methods share.
			Map<String, Object> map = new HashMap<String, Object>();

			boolean result = false;
			String message = null;

			@Override
			public Object doInBackground() {
				// The factory decides the FLG file name from the source path, and getFlgFileName
				// supplies the path reported on success.
				FlgFileService service = FileParserServiceFactory.getInstance()
						.createDefaultFlgFileService(sourceFile);
				try {
					service.createFlgFile();
					result = true;
					message = "生成FLG文件成功，路径为:" + service.getFlgFileName();
				} catch (Exception e) {
					result = false;
					message = e.getMessage();
					log.error(e.getMessage(), e);
				}
				return map;
			}

			@Override
			public void done() {
				// When the job result is missing or not a Map, no message box is shown at all.
				if (progress.get() == null || !(progress.get() instanceof Map)) {
					return;
				}
				if (message == null) {
					JOptionPane.showMessageDialog(FlgFileGeneratorPanel.this,
							"操作失败，出现未知错误", "错误", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (result) {
					JOptionPane.showMessageDialog(FlgFileGeneratorPanel.this,
							"操作成功:" + message, "错误", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				JOptionPane.showMessageDialog(FlgFileGeneratorPanel.this,
						"操作失败:" + message, "错误", JOptionPane.ERROR_MESSAGE);
			}
		}, "正在生成FLG文件...");
	}

	@Override
	public boolean perform(int nResourceID) {
		// Only CLOSE returns true, the branch the note ties to closing the window. The execute
		// button, OK, returns false after starting doOk.
		switch (nResourceID) {
		case JEzDialog.OK:
			doOk();
			return false;
		case JEzDialog.CLOSE:
			// 缺省为可以关闭窗口
			return true;
		default:
			return false;
		}
	}

	/**
	 * Sizes the dialog to 500x250 and centres it before showing it.
	 */
	public void showAsDialog() {
		JEzDialog dialog = new JEzDialog(UIManager.getInstance().getFrame(),
				this, this, 18, "生成FLG文件");
		// The OK button is renamed to execute. It is the id that perform routes to doOk.
		dialog.getButtonInstance(JEzDialog.OK).setText("执行");
		dialog.setSize(new Dimension(500, 250));
		dialog.centerDialog();
		dialog.setVisible(true);
	}

	/**
	 * Standalone launcher: each click of the button builds a fresh panel and dialog.
	 */
	public static void main(String[] args) {
		JButton button = new JButton("启动");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FlgFileGeneratorPanel pane = new FlgFileGeneratorPanel();
				pane.showAsDialog();
			}
		});
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pane.add(button);
		JFrame frame = SwingCommon
				.createInternalUsedFrame("生成FLG文件", pane);
		frame.setVisible(true);
	}
}
