/*
 * Main window panel with a toolbar on top and the content split pane below. Its init overrides the
 * base version and only puts a filtered red title image on the frame's glass pane. postInit
 * disables the toolbar's start and stop buttons and tints the frame pale red outside the
 * production environment. printEvent and getJobTablePanel pass through to the content pane.
 */
package sse.ngts.ezsr.plugin.view.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.common.plugin.view.ui.UIUtils;
import sse.ngts.common.plugin.view.util.EzRGBImageFilter;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.core.constant.EzSRConstant;
import sse.ngts.ezsr.plugin.view.ui.job.panel.JobTablePanel;
import sse.ngts.ezsr.plugin.view.ui.toolbar.ToolBarPanel;

public class MainPanel extends AbstractMainPanel{

	private static final long serialVersionUID = 81525873358538895L;
	
	private ContentPanel contentPane;
	private ToolBarPanel toolbarPane;
	private JLabel glass =new JLabel();
	
	public MainPanel(){
		initComponents();
	}
	
	private void initComponents(){
		setBorder( null );
		setLayout(new BorderLayout());
		
		toolbarPane = new ToolBarPanel();
		contentPane = new ContentPanel();
		add(toolbarPane,BorderLayout.NORTH);
		add(contentPane,BorderLayout.CENTER);
		
	}
	
	private void initBackGround() {
		
		// Component.createImage returns null unless the frame is displayable, so the frame must be
		// shown before this runs.
		Image im = UIManager.getInstance().getFrame().createImage( 900, 210 );
		Graphics graphicsOfImg =im.getGraphics();
		Color imColor = Color.RED;
		graphicsOfImg.setColor(imColor);
		String content = EzSRConfig.getInstance().getHightlightTitle();
		graphicsOfImg.setFont(new Font("Dialog", Font.BOLD, 150));
		// The configured title is drawn in 150-point bold red at x 200, baseline 160, inside the
		// 900 by 210 image. The image is then passed through EzRGBImageFilter with 80 and the same
		// red.
		graphicsOfImg.drawString(content, 200, 160);
		EzRGBImageFilter imgf = new EzRGBImageFilter( 80, imColor ) ;
		im = UIManager.getInstance().getFrame().createImage(new FilteredImageSource(im.getSource(),imgf));
		Icon mktIcon = new ImageIcon(im);
		if (mktIcon != null) {
			glass.setHorizontalAlignment(SwingConstants.CENTER);
			glass.setVerticalAlignment(SwingConstants.CENTER);
			glass.setHorizontalTextPosition(SwingConstants.CENTER);
			glass.setVerticalTextPosition(SwingConstants.CENTER);
			glass.setIcon(mktIcon);
		}
		UIManager.getInstance().getFrame().setGlassPane(glass);
		glass.setVisible(true);
	}

	@Override
	public void postInit() {
		toolbarPane.setStartBtnEnable( false ) ;
		toolbarPane.setStopBtnEnable( false ) ;
		refreshMainFrameBackground() ;
	}

	@Override
	public void init() {
		initBackGround() ;  //初始化背景
		
	}
	
	public void refreshMainFrameBackground()
	{
		// Any environment value other than ENV_PRODUCT, including null, gets the pale red
		// background, while production keeps the default.
		if( !( EzSRConstant.ENV_PRODUCT.equals( EzSRConfig.getInstance().getEnv() ) ) )
		{
			final Color NO_PRD_BGCLR = new Color( 255, 196, 196 ) ;  //非生产环境背景色
			UIUtils.setUIBackground( UIManager.getInstance().getFrame(), NO_PRD_BGCLR ) ;  //非生产环境设置主界面背景为淡红色
		}
	}
	public void printEvent(Event t) {
		contentPane.printEvent( t ) ;
	}
	
	public JobTablePanel getJobTablePanel()
	{
		return contentPane.getJobTablePanel( ) ;
	}
	public ToolBarPanel getToolBarPanel()
	{
		return toolbarPane ;
	}
	
}
