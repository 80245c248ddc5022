/*
 * Event handler that forwards main-window event ids to the UIManager singleton, casting the event
 * data to a Map for the skin and frame setup steps; other ids are ignored.
 */
package sse.ngts.common.plugin.view;

import java.util.Map;

import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleHandler;

/**
 * 主窗口事件：101000004 安装皮肤，101000003 初始化窗口，101000002 显示窗口
 */
public class UIManagerHandler extends SimpleHandler {

	@Override
	public boolean processEvent(Event event) throws Exception {
		switch (event.getId()) {
		case 101000004:
			UIManager.getInstance().installSkin((Map<?, ?>) event.getData());
			break;
		case 101000003:
			UIManager.getInstance().initFrame((Map<?, ?>) event.getData());
			break;
		case 101000002:
			UIManager.getInstance().showFrame();
			break;
		default:
			break;
		}
		// True is returned for every id, whether it was handled or not.
		return true;
	}
}
