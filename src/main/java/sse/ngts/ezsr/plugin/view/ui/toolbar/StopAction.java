/*
 * Stop-button listener that sends the batch-stop event on the async chain, unlike StartAction, and
 * then requests the toolbar refresh.
 */
package sse.ngts.ezsr.plugin.view.ui.toolbar;

import java.awt.event.ActionEvent;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;

public class StopAction extends AbstractAction {
	public void actionPerformed(ActionEvent e) {
		Event event = new SimpleEvent(EzSREID.EID_UI_BATCH_STOP_TASK, null, null, null);
		ChainServiceImpl.getInstance().getAsyncChain().fireEvent(event);
		
		// The stop event and the refresh event both go to the async chain, with stop first.
		super.actionPerformed(e);
	}
}
