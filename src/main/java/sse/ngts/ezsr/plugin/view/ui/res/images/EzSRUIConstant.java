/*
 * Holds the plugin UI's resource paths, toolbar captions and icons, all built once when the class
 * is initialised. Ordinary icons are loaded from the image folder through IconFactory. The default
 * and config icons are instead cut as 25x25 tiles from a single options.png sheet, which is read
 * again for each of them.
 */
package sse.ngts.ezsr.plugin.view.ui.res.images;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import sse.ngts.common.plugin.view.ui.swing.UIConstant;
import sse.ngts.common.plugin.view.ui.swing.icon.IconFactory;

public class EzSRUIConstant implements UIConstant{
	
	public static final String	EACAST_IMAGE_FOLDER_PATH	= "sse/ngts/ezsr/plugin/view/ui/res/images/";
	/**
	 * The leading slash makes this an absolute path for Class.getResourceAsStream, which is how
	 * EzSRPanel loads the nine-patch images. The ClassLoader lookup below takes the bare folder
	 * path instead.
	 */
	public static final String	MODIFIED_PACKAGE_NAME		= "/" + EACAST_IMAGE_FOLDER_PATH;
	
	
	public static final String	LABEL_NAME_START  	        = "开始";
	public static final String	LABEL_NAME_STOP            	= "暂停";
	public static final String	BUTTON_NAME_CONFIG	 	    = "配置";
	public static final String	BUTTON_NAME_BACKUP          = "备份";
	
	public static final String	IMAGE_TOOLBAR_URL	        = MODIFIED_PACKAGE_NAME + "toolbar.9.png";
	public static final String	IMAGE_TABLE_HEADER_URL	    = MODIFIED_PACKAGE_NAME + "table_header.9.png";
	
	
	
	
	public static final Icon ICON_BUTTON_CONFIG             = EzSRUIConstant.getIcon("config.png");
	public static final Icon ICON_BUTTON_BACKUP             = EzSRUIConstant.getIcon("backup.png");
	
	public static final Icon ICON_ADD_FILE                  = EzSRUIConstant.getIcon("appbar.add.rest.png");	
	public static final Icon ICON_DELETE_FILE               = EzSRUIConstant.getIcon("appbar.minus.rest.png");
	
	public static final Icon ICON_LABEL_DOWN                = EzSRUIConstant.getIcon("down_label.png");
	public static final Icon ICON_LABEL_START               = EzSRUIConstant.getIcon("start_icon.png");
	public static final Icon ICON_LABEL_STOP                = EzSRUIConstant.getIcon("stop_icon.png");
	public static final Icon ICON_LABEL_STOP_STATUS         = EzSRUIConstant.getIcon("stop_status.png");
	public static final Icon ICON_LABEL_ARROW_DOWN          = EzSRUIConstant.getIcon("arrowdown.png");
	public static final Icon ICON_LABEL_ARROW_UP            = EzSRUIConstant.getIcon("arrowup.png");
	public static final Icon ICON_LABEL_OPEN_UP             = EzSRUIConstant.getIcon("openup.png");
	public static final Icon ICON_LABEL_PACK_UP             = EzSRUIConstant.getIcon("packup.png");
	public static final Icon ICON_LABEL_GREEN_LIGHT         = EzSRUIConstant.getIcon("greenlight.png");
	public static final Icon ICON_LABEL_RED_LIGHT           = EzSRUIConstant.getIcon("redlight.png");
	public static final Icon ICON_LABEL_YELLOW_LIGHT        = EzSRUIConstant.getIcon("yellowlight.png");
	public static final Icon ICON_LOGO        				= EzSRUIConstant.getIcon("rightDown_box_logo.png");
	public static final Icon ICON_BACKGROUND        		= EzSRUIConstant.getIcon("rightDown_box_background.gif");
	
	
	/**
	 * Each of these two fields makes its own createToolImage call, so options.png is opened and
	 * decoded twice during class initialisation.
	 */
	public static final Icon ICON_DEFAULT        			= EzSRUIConstant.getDefaultImage();
	public static final Icon ICON_CONFIG        			= EzSRUIConstant.getConfigImage();
	
	
	private static Icon getIcon(String iconName) {
		return IconFactory.getImageIcon(EACAST_IMAGE_FOLDER_PATH+iconName);
	}
	
	private static Icon getDefaultImage(){
		// Crops the tile whose top-left corner is at (6, 6), covering pixels 6 to 30 on both axes.
		// The sheet must be at least 31 pixels wide and tall, or getSubimage throws.
		return new ImageIcon(createToolImage().getSubimage(6, 6, 25, 25));
	}
	
	private static BufferedImage createToolImage(){
		// ClassLoader lookups take no leading slash, so this uses EACAST_IMAGE_FOLDER_PATH rather
		// than MODIFIED_PACKAGE_NAME.
		InputStream input = EzSRUIConstant.class.getClassLoader().getResourceAsStream(EACAST_IMAGE_FOLDER_PATH + "options.png");
		try {
			return getBufferImage(input);
		} finally {
			try {
				if(input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	private static Icon getConfigImage(){
		// Takes a tile from the same sheet and row band as the default icon, but starting at x =
		// 114, so it covers columns 114 to 138.
		return new ImageIcon(createToolImage().getSubimage(114, 6, 25, 25));
	}
	
	
	private static BufferedImage getBufferImage(InputStream in){
			BufferedImage buffer = null;
			try {
				buffer = ImageIO.read(in);
			} catch (IOException e) {
				// This runs from static initialisers, so the rethrown exception makes
				// initialisation of the whole class fail.
				throw new IllegalArgumentException("image may be not null");
			}
			return buffer;
	}

}
