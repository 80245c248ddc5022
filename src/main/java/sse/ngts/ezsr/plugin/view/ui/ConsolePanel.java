/*
 * Console area that holds one LogTablePanel in the center of a BorderLayout, passes each printed
 * log entry straight to it, and reports a one-pixel inset on every side.
 */
package sse.ngts.ezsr.plugin.view.ui;

import java.awt.BorderLayout;
import java.awt.Insets;

import sse.ngts.common.plugin.view.ui.swing.pane.JEzPanel;
import sse.ngts.ezsr.core.log.LogObject;

public class ConsolePanel extends JEzPanel {

	private static final long serialVersionUID = 5133253939037106614L;
	
	private LogTablePanel	logPanel;
	
	public ConsolePanel(){
		initComponents();
	}

	public void initComponents() {
		setLayout( new BorderLayout( ) );
		logPanel = new LogTablePanel( ) ;
		add(logPanel, BorderLayout.CENTER);
	}

	public void printLog(LogObject msg){
		logPanel.printLog(msg);
	}
	
	@Override
	public Insets getInsets()
	{
		return new Insets(1, 1, 1, 1);
	}
}
