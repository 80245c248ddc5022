/*
 * Alarm light shown as a bordered label and shared through one lazily created instance. The
 * constructor builds the label and then its blink timer, and startAlarm starts the blinking. A
 * click on the label stops the timer, restores the green icon and text, and fires
 * EID_UI_STOP_ALARM on the event chain.
 */
package sse.ngts.ezsr.plugin.view.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.plugin.view.ui.swing.pane.JEzPanel;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;

/**
 * @apiNote 该类为报警灯panel
 */
public class AlarmBarPanel extends JEzPanel{

	private static final long serialVersionUID = 9056780657085381251L;
	private JLabel lblightAlarm;
	private Timer alarmIconTimer;
	private Icon[] alarmlightIcons = new Icon[3];
	private int iconIndexAlarm = 0;
	
	private static AlarmBarPanel abp = null;
	
	public AlarmBarPanel(){
		init();
		initTimer();
	}
	/**
	 * The method is synchronized on the class, so concurrent first calls create only one instance.
	 */
	public synchronized static AlarmBarPanel getInstance(){
		if(abp == null)
			abp = new AlarmBarPanel();
		return abp;
	}
	private void init() {
		this.lblightAlarm = new JLabel("报警灯  ");
		lblightAlarm.setIcon(EzSRUIConstant.ICON_LABEL_GREEN_LIGHT);
		lblightAlarm.setBorder(BorderFactory.createLineBorder(Color.gray));
		lblightAlarm.setToolTipText("当报警灯闪烁时点击可关闭报警");
		lblightAlarm.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent evt){
				alarmIconTimer.stop();
				lblightAlarm.setIcon(EzSRUIConstant.ICON_LABEL_GREEN_LIGHT);
				lblightAlarm.setText("报警灯  ");
				Event eve = new SimpleEvent(EzSREID.EID_UI_STOP_ALARM, null, null, null);
				ChainServiceImpl.getInstance().getChain().fireEvent(eve);
			}
		});
		
	}
	public void alarmTimeInit(final JLabel jlabel){
		alarmlightIcons[0]= EzSRUIConstant.ICON_LABEL_GREEN_LIGHT;
		alarmlightIcons[1]= EzSRUIConstant.ICON_LABEL_RED_LIGHT;
		alarmlightIcons[2] = EzSRUIConstant.ICON_LABEL_YELLOW_LIGHT;
		// Each 500 ms tick advances the index modulo 3. From 0 it shows red (index 1), then yellow
		// (index 2) and resets the index to 0, so the label alternates between red and yellow. The
		// green icon in slot 0 is set only by the click handler.
		alarmIconTimer = new Timer(500,new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				iconIndexAlarm = ++iconIndexAlarm % alarmlightIcons.length;
				jlabel.setIcon(alarmlightIcons[iconIndexAlarm]) ;
				if (iconIndexAlarm == alarmlightIcons.length - 1){
					iconIndexAlarm = 0;
					jlabel.setIcon(EzSRUIConstant.ICON_LABEL_RED_LIGHT);
					jlabel.setIcon(EzSRUIConstant.ICON_LABEL_YELLOW_LIGHT);
				}
			}
		});
	}
	public void startAlarm(){
		// Does nothing until alarmTimeInit has built the timer, which the constructor does.
		if(alarmIconTimer != null){
			alarmIconTimer.start();
			lblightAlarm.setText("点击关闭报警");
		}
	}
	private void initTimer() {
		alarmTimeInit(lblightAlarm);
		
	}
	public JLabel getLblightAlarm() {
		return lblightAlarm;
	}
}
