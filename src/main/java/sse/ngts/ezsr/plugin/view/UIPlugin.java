package sse.ngts.ezsr.plugin.view;

import sse.ngts.common.core.plugin.Plugin;
import sse.ngts.common.core.plugin.PluginManager;
import sse.ngts.common.plugin.view.UIManagerHandler;

/**
 * 用户界面插件
 */
public class UIPlugin implements Plugin {

    /**
     * Registers the window handler and the UI handler under fixed names; start and exit do nothing.
     */
    public void init() {
        PluginManager.getInstance().getHandlerMgr().registerHandler("UIManager-Handler", new UIManagerHandler());
        PluginManager.getInstance()
                .getHandlerMgr()
                .registerHandler("EzSRUIPlugin-Handler", new UIHandlerImpl());
    }

    public void start() {}

    public void exit() {}

}
