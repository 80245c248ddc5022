package sse.ngts.ezsr.plugin.view.ui.frame;

import javax.swing.JRootPane;

import sse.ngts.common.plugin.view.ui.swing.frame.JEzFrame;

/**
 * 主窗口，标题栏由Swing自己画出（不依赖窗口管理器）
 */
public class EzSRTitleFrame extends JEzFrame {

	private static final long serialVersionUID = -2152312716911541296L;

	private TitleComponent titleComponent = new TitleComponent();

	public EzSRTitleFrame() {
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
	}

	public TitleComponent getTitleComponent() {
		return titleComponent;
	}

	public class TitleComponent {
		/** 重新装上标题栏，使其取用当前的标题和外观 */
		public void reset() {
			getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
			getRootPane().revalidate();
		}
	}
}
