/*
 * Package-private start-button listener that fires the batch-start event on getChain, then lets
 * AbstractAction post the toolbar refresh.
 */
package sse.ngts.ezsr.plugin.view.ui.toolbar;

import java.awt.event.ActionEvent;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;

class StartAction extends AbstractAction{

	public void actionPerformed(ActionEvent e) {
		
		Event event = new SimpleEvent(EzSREID.EID_UI_BATCH_START_TASK, null, null, null);
		
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
		
		// Called only after the start event has been fired, so the refresh request always comes
		// second.
		super.actionPerformed(e);
	}

}
