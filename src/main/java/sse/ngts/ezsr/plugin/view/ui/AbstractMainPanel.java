/*
 * Base panel that sets up the frame's menu bar. init loads the menus from an XML resource, paints
 * the bar white, runs a dynamic menu step that is empty, and then removes the View menu from the
 * bar. Subclasses supply postInit for their own later setup.
 */
package sse.ngts.ezsr.plugin.view.ui;

import java.awt.Color;

import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.common.plugin.view.ui.swing.pane.JEzPanel;

/**
 * @apiNote 与功能菜单相关的初始化统一放到这里，下层的类继承该类
 */
public abstract  class  AbstractMainPanel extends JEzPanel {

	private static final long serialVersionUID = -417009828548975241L;

	public  void init(){
		initXMLmenu();
		initDynamicMenu();
		removeUnusedMenu();
	}

	public abstract void postInit() ;

	/**
	 * 菜单 初始化，从XML配置文件中引用
	 */
	private  void initXMLmenu() {
		UIManager.getInstance().initMenuFromXML( "sse/ngts/ezsr/plugin/view/ui/menus.xml" ) ;
		UIManager.getInstance().getFrame().getMenubar().setBackground(Color.WHITE) ;
	}
	/**
	 * 菜单的动态初始化，当前无操作。
	 */
	private  void  initDynamicMenu(){
	}

	private void removeUnusedMenu() {
		UIManager.getInstance( ).getFrame().getMenubar().remove(  UIManager.getInstance( ).getFrame().getMenubar().getViewMenu());
	}
}
