/*
 * The constructor first lets EzSRPanel load the toolbar nine-patch, then initComponents sizes the
 * panel and creates each button with its own new listener instance. After construction, only the
 * start and stop buttons can be enabled or disabled from outside, through the two setters.
 */
package sse.ngts.ezsr.plugin.view.ui.toolbar;

import java.awt.Dimension;
import java.awt.FlowLayout;

import sse.ngts.ezsr.plugin.view.ui.AlarmBarPanel;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRToolButton;
import sse.ngts.ezsr.plugin.view.ui.panel.EzSRPanel;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;

/**
 * Toolbar on a nine-patch background holding start, stop, config and backup buttons and the alarm
 * light, laid out left to right in that order.
 */
public class ToolBarPanel extends EzSRPanel {
	private static final long     serialVersionUID	= 1171410458669433041L;

	private EzSRToolButton startBtn;
	private EzSRToolButton stopBtn;
	private EzSRToolButton configButton;
	private EzSRToolButton backupButton;
	
	/**
	 * The preferred height in pixels. The width is taken from whatever the panel reports before
	 * any child is added.
	 */
	private final int HEIGTH = 40;
	
	/**
	 * All four buttons receive this same Dimension instance as their preferred size.
	 */
	private final Dimension dimension = new Dimension(90, 30);
	
	
	public ToolBarPanel(){
		
		super(EzSRUIConstant.IMAGE_TOOLBAR_URL);
		
		initComponents();
	}
	
	private void initComponents() {
		// The width is read while the panel is still empty. Setting the preferred size explicitly
		// pins both dimensions, so adding the buttons afterwards does not change it.
		setPreferredSize(new Dimension((int) getPreferredSize().getWidth(),HEIGTH));
		setLayout(new FlowLayout(FlowLayout.LEFT));

		setBorder(null);
		
		startBtn = new EzSRToolButton(EzSRUIConstant.LABEL_NAME_START, EzSRUIConstant.ICON_LABEL_START, new StartAction());
		startBtn.setPreferredSize(dimension);
		add(startBtn);
	
		stopBtn = new EzSRToolButton(EzSRUIConstant.LABEL_NAME_STOP, EzSRUIConstant.ICON_LABEL_STOP, new StopAction());
		stopBtn.setPreferredSize(dimension);
		add(stopBtn);
		
		configButton = new EzSRToolButton(EzSRUIConstant.BUTTON_NAME_CONFIG, EzSRUIConstant.ICON_BUTTON_CONFIG, new ConfigAction());
		configButton.setPreferredSize(dimension);
		add(configButton);
		
		backupButton = new EzSRToolButton(EzSRUIConstant.BUTTON_NAME_BACKUP, EzSRUIConstant.ICON_BUTTON_BACKUP, new BackupAction());
		backupButton.setPreferredSize(dimension);
		add(backupButton);
		// The alarm light comes from the AlarmBarPanel singleton. Because a Swing component has
		// only one parent, adding it here moves it out of any container that held it before.
		add(AlarmBarPanel.getInstance().getLblightAlarm());
		
		

	}
	
	/**
	 * Only the start and stop buttons have enable setters; the config and backup buttons stay
	 * enabled.
	 */
	public void setStartBtnEnable(boolean enable){
		startBtn.setEnabled(enable);
	}
	
	public void setStopBtnEnable(boolean enable){
		stopBtn.setEnabled(enable);
	}
	
	
	

}
