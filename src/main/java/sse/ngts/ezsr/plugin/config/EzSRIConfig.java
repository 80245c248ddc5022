/*
 * Contract for one configuration page: its component, icon and name, plus handlers whose boolean
 * results let ConfigPanelManager decide whether OK closes the dialog.
 */
package sse.ngts.ezsr.plugin.config;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;

import sse.ngts.common.plugin.config.IConfig;

public interface EzSRIConfig {
	public List<IConfig> getChildren();

	/**
	 * 刷新页面
	 */
	public void refresh();

	public Component getComponent();

	public Icon getIcon();

	public String getName();

	public boolean handleApply();

	public void handleCancel();

	public void handleDefault();

	public boolean handleOk();

}
