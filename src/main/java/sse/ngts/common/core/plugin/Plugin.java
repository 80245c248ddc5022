/*
 * Plugin lifecycle that PluginManager drives through init, startPlugins and stopPlugins.
 */
package sse.ngts.common.core.plugin;

/**
 * 插件：init注册处理器，start启动，exit停止
 */
public interface Plugin {

	void init();

	void start();

	void exit();
}
