package sse.ngts.ezsr.plugin.view.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;

/**
 * 屏幕右下角的提示框：收到公告类（300）文件时提示文件名，点击关闭
 */
public class ShowRightDownBox implements Runnable {

	private static final int WIDTH = 300;
	private static final int HEIGHT = 180;

	private String path;

	public ShowRightDownBox(String path) {
		this.path = path;
	}

	public void run() {
		final JWindow box = new JWindow(UIManager.getInstance().getFrame());
		JLabel background = new JLabel(EzSRUIConstant.ICON_BACKGROUND);
		background.setLayout(new BorderLayout());
		JLabel title = new JLabel(EzSRConfig.getInstance().getRightDownBoxTitle(), EzSRUIConstant.ICON_LOGO, JLabel.LEFT);
		JLabel text = new JLabel("<html>收到公告文件：" + new File(path).getName() + "<br>" + path + "</html>");
		text.setVerticalAlignment(JLabel.TOP);
		background.add(title, BorderLayout.NORTH);
		background.add(text, BorderLayout.CENTER);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		content.add(background);
		box.setContentPane(content);
		box.setSize(WIDTH, HEIGHT);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		box.setLocation(screen.x + screen.width - WIDTH, screen.y + screen.height - HEIGHT);
		content.setToolTipText("点击关闭");
		content.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				box.dispose();
			}
		});
		box.setAlwaysOnTop(true);
		box.setVisible(true);
	}
}
