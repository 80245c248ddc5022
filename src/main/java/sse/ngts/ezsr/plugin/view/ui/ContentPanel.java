/*
 * Vertical split pane with the job table above and the console log below. printEvent converts a
 * chain Event into a LogObject and prints it to the console, and getJobTablePanel exposes the
 * upper pane.
 */
package sse.ngts.ezsr.plugin.view.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JSplitPane;

import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.plugin.view.ui.swing.splitpane.JEzSplitPane;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.plugin.view.ui.job.panel.JobTablePanel;

public class ContentPanel extends JEzSplitPane {

	private static final long	serialVersionUID	= 7161331378828289930L;
	
	private ConsolePanel consolePanel;
	private JobTablePanel jobPanel;
	public ContentPanel(){
		super( JSplitPane.VERTICAL_SPLIT );
		setBorder( null );
		setBackground( Color.WHITE );
		
		initComponents();
	}

	private void initComponents() {
		consolePanel = new ConsolePanel();
		jobPanel		= new JobTablePanel( ) ;
		
		Dimension screenSize = Toolkit.getDefaultToolkit( ).getScreenSize( ) ;
		// The preferred heights split the screen height into 5/7 and 2/7 with integer division, so
		// a 1080-pixel screen gives 771 pixels to the job table and 308 to the console.
		jobPanel.setPreferredSize(new Dimension(screenSize.width, screenSize.height * 5 / 7));
		consolePanel.setPreferredSize(new Dimension(screenSize.width, screenSize.height * 2 / 7));
		
		setDividerSize( 2 ) ;
		add( jobPanel, "flexible" ) ;
		add( consolePanel, "flexible" ) ;
	}
	
	public void initData()
	{
		jobPanel.updateUI( ) ;
	}

	public void printEvent(Event t) {
		consolePanel.printLog( LogObject.convertFromEvent( t ) ) ;
	}

	
	@Override
	public Insets getInsets()
	{
		return new Insets(0, 0, 0, 0);
	}
	
	public JobTablePanel getJobTablePanel()
	{
		return jobPanel ;
	}
}
