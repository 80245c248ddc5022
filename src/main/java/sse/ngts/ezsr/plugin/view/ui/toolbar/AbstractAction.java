/*
 * Base toolbar listener that fires a toolbar-refresh event. Subclasses override actionPerformed,
 * fire their own event first, then call super.
 */
package sse.ngts.ezsr.plugin.view.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;

public abstract class AbstractAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		
		// asynchronous refresh event fired after every toolbar action
		Event event = new SimpleEvent(EzSREID.EID_UI_UPDATE_TOOLBAR, null, null, null);
		
		// Posted on the async chain, not on getChain, with no payload.
		ChainServiceImpl.getInstance().getAsyncChain().fireEvent(event);
	}

}
