/*
 * Turns a config click into an EID_UI_CONFIG event on getChain with no payload. It does not extend
 * AbstractAction, so no toolbar refresh follows.
 */
package sse.ngts.ezsr.plugin.view.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;

public class ConfigAction implements ActionListener {
	public void actionPerformed(ActionEvent e) 
	{		
		Event event = new SimpleEvent(EzSREID.EID_UI_CONFIG, null, null, null);		
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
		
	}
}
