/*
 * Shows a modal, undecorated wait dialog while a TimeConsumeJob runs on a SwingWorker. The dialog
 * holds a message label and a loading-bar image over a vertical gradient background. startJob sets
 * the text, starts the worker and then makes the dialog visible. Because the dialog is modal, that
 * last call blocks the caller until the worker's done() hides and disposes it. Inside the job's
 * own done() callback, get() reads the background result from the same worker. Messages longer
 * than textLength characters are cut into HTML lines so the label wraps.
 */
package sse.ngts.common.plugin.view.ui.swing.thread;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PaintPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.ExecutionException;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.common.plugin.view.ui.swing.UIConstant;

/**
 * 等待对话框，阻塞模态对话框
 */
public class WaitDialogProgress extends JDialog{

    private static final Logger log = Logger.getLogger(WaitDialogProgress.class);

    private static final long serialVersionUID = -3486533365386831479L;

    /** 默认的标题 */
    public static final String DEFAULT_TITLE = "信息";

    /** 默认的显示信息 */
    public static final String DEFAULT_MESSAGE = "正在处理中，请稍候...";

    /** 等待显示信息 */
    private String message;

    /** 文字提示区域的图标 */
    private Icon messageIcon = UIConstant.ICON_LOADING_LARGE;

    /** 进度条图标 */
    private Icon icon = UIConstant.ICON_LOADING_BAR;

    /** 文字标签 */
    private JLabel messageLabel;

    /** 进度条标签 */
    private JLabel iconLabel;

    /** 工作线程 */
    private SwingWorker worker;

    /**
     * 构造缺省具有提醒信息的模态对话框，父窗口是Main Frame
     */
    public WaitDialogProgress() {
        this(
                UIManager.getInstance()
                        .getFrame(),
                DEFAULT_TITLE, DEFAULT_MESSAGE);
    }

    /**
     * 构造缺省具有提醒信息的模态对话框，父窗口是Main Frame
     * 
     * @param title
     *            标题
     * @param message
     *            提醒信息
     */
    public WaitDialogProgress(String title, String message) {
        this(
                UIManager.getInstance()
                        .getFrame(),
                title, message);
    }

    /**
     * 构造缺省具有提醒信息的模态对话框
     * 
     * @param frame
     *            父窗口
     */
    public WaitDialogProgress(Frame frame) {
        this(frame, DEFAULT_TITLE, DEFAULT_MESSAGE);
    }

    /**
     * 构造缺省具有提醒信息的模态对话框，以设置指定对话框的标题
     * 
     * @param frame
     *            父窗口
     * @param title
     *            对话框的标题
     * @param message
     *            提醒信息
     */
    public WaitDialogProgress(Frame frame, String title, String message) {
        // Passing true makes the dialog modal, so setVisible(true) in startJob does not return
        // until the dialog is hidden.
        super(frame, title, true);
        this.message = message;
        // init must run after message is assigned, because the message label is built from that
        // field.
        init();
    }

    /**
     * 构造缺省具有提醒信息的模态对话框
     * 
     * @param owner
     *            父对话框
     */
    public WaitDialogProgress(Dialog owner) {
        this(owner, DEFAULT_TITLE, DEFAULT_MESSAGE);
    }

    /**
     * 构造缺省具有提醒信息的模态对话框，以设置指定对话框的标题
     * 
     * @param owner
     *            父对话框
     * @param title
     *            对话框的标题
     * @param message
     *            提醒信息
     */
    public WaitDialogProgress(Dialog owner, String title, String message) {
        super(owner, title, true);
        this.message = message;
        init();
    }

    /**
     * 初始化对话框 <br>
     * 将标签放置在渐变背景的PaintPanel上
     * 
     */
    private void init() {
        getContentPane().setLayout(new BorderLayout());

        JPanel centerPanel = new JPanel(new GridBagLayout());

        // The raw message is used here without wrapping; wrapping is applied only through setText,
        // which startJob always calls.
        messageLabel = new JLabel(message, messageIcon, SwingConstants.CENTER);
        messageLabel.setFont(new Font("宋体", Font.BOLD, 14));
        messageLabel.setForeground(Color.white);
        messageLabel.setIconTextGap(10);
        iconLabel = new JLabel(icon);
        // The fixed 250x25 preferred size keeps the loading-bar row at a constant size regardless
        // of the image.
        iconLabel.setPreferredSize(new Dimension(250, 25));

        centerPanel.add(
                messageLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        // weightx 1.0 on this row lets it take any extra horizontal space in the grid.
        centerPanel.add(
                iconLabel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        PaintPanel contentPanel = new PaintPanel(new BorderLayout());
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        // Buffer代码，增大显示面积
        contentPanel.add(Box.createRigidArea(new Dimension(10, 10)), BorderLayout.NORTH);
        contentPanel.add(Box.createRigidArea(new Dimension(10, 10)), BorderLayout.SOUTH);
        contentPanel.add(Box.createRigidArea(new Dimension(30, 30)), BorderLayout.WEST);
        contentPanel.add(Box.createRigidArea(new Dimension(30, 30)), BorderLayout.EAST);
        // 子组件设置为透明，显示背景渐变
        for (int i = 0; i < contentPanel.getComponentCount(); i++) {
            JideSwingUtilities.setOpaqueRecursively(contentPanel.getComponent(i), false);
        }
        contentPanel.setOpaque(true);
        // The gradient runs top to bottom, from light blue at y=0 to dark blue at the panel's
        // preferred height as measured at this point.
        contentPanel.setBackgroundPaint(new GradientPaint(0, 0, new Color(150, 181, 218), 0, contentPanel.getPreferredSize().height, new Color(33, 100, 140)));

        centerPanel.setPreferredSize(new Dimension(300, 60));

        getContentPane().add(contentPanel, BorderLayout.CENTER);

        // Window-close requests are ignored, so the dialog is only removed by disappear().
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // setUndecorated must be called while the dialog is not yet displayable, which is why it
        // comes before pack().
        setUndecorated(true); // 去掉窗口装饰
        setResizable(false);
        // With the 300x60 centre and the 30-pixel side and 10-pixel top and bottom spacers, the
        // packed content is about 360 by 80 pixels.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * 等待处理任务（缺省提醒信息），直到job返回才消除提示框
     * 
     * @param job
     *            要等待结束的任务
     */
    public void startJob(TimeConsumeJob job) {
        startJob(job, message);
    }

    /**
     * 等待处理任务，直到job返回才消除提示框
     * 
     * @param job
     *            要等待结束的任务
     */
    public void startJob(TimeConsumeJob job, String message) {
        if (job == null) {
            // A null job is rejected before any text or worker is touched.
            throw new IllegalArgumentException("job is null!!");
        }
        setText(message);
        // doInBackground runs on a worker thread and done() runs on the Swing event thread after
        // it finishes, whether it returned or threw.
        worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                WaitDialogProgress.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                return job.doInBackground();
            }

            @Override
            protected void done() {
                // Hiding the dialog ends the modal wait begun in startJob. job.done() then runs
                // and may call get(), which returns at once because the background work is already
                // finished.
                WaitDialogProgress.this.disappear();
                job.done();
                WaitDialogProgress.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
        // The worker must be started before setVisible, because setVisible on this modal dialog
        // blocks until the worker's done() hides it.
        worker.execute();
        setVisible(true);
    }

    /**
     * 获取后台task的值
     * 
     * @return 后台job的值
     */
    public Object get() {
        try {
            // Valid only after startJob has assigned worker. It blocks until the background job
            // completes.
            return worker.get();
        }
        catch (InterruptedException e) {
            log.error("Get Woker Error", e);
        }
        catch (ExecutionException e) {
            log.error("Get Woker Error", e);
        }
        // On interruption or an exception thrown by the job, the error is logged and null is
        // returned, so callers see a failure the same way as a null result.
        return null;
    }

    /**
     * 设置等待文字信息
     * 
     * @param message
     *            等待文字信息
     */
    public void setText(String message) {
        messageLabel.setText(convertLongMessage(message));
    }

    /**
     * 使该模态提醒框消失
     */
    public void disappear() {
        setVisible(false);
        dispose();
        // Both icons are cast to ImageIcon. Flushing drops their loaded image data, which is
        // reloaded if they are painted again.
        if (icon != null) {
            ((ImageIcon) icon).getImage().flush();
        }
        if (messageIcon != null) {
            ((ImageIcon) messageIcon).getImage().flush();
        }
    }

    /**
     * Maximum number of characters per line before convertLongMessage inserts a break.
     */
    private int textLength = 30;

    /**
     * 对于超长Message，超出textLength长度后换行显示
     * 
     * @param msg
     *            原始信息
     * @return 换行后的HTML文本
     */
    private String convertLongMessage(String msg) {
        if (msg == null) {
            // A null message clears the label rather than wrapping anything.
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        String tempMsg = msg;
        // For example, a 65-character message becomes 30 chars, <br>, 30 chars, <br>, 5 chars. A
        // message of exactly 30 characters gets no break.
        while (tempMsg.length() > textLength) {
            sb.append(tempMsg.substring(0, textLength));
            sb.append("<br>");
            tempMsg = tempMsg.substring(textLength);
        }
        sb.append(tempMsg);
        sb.append("</html>");
        return sb.toString();
    }

}
