package sse.ngts.ezsr.plugin.view.ui.combobox;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;

import sse.ngts.common.plugin.view.ui.swing.icon.IconFactory;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;

/**
 * 下拉框，下拉按钮用给定的图片（EzSRUIConstant的图片目录下）
 */
public class EzComboBox extends JComboBox {

	private static final long serialVersionUID = 3963451627219454616L;

	public EzComboBox(final String image) {
		setUI(new BasicComboBoxUI() {
			@Override
			protected JButton createArrowButton() {
				JButton button = new JButton(IconFactory.getImageIcon(EzSRUIConstant.EACAST_IMAGE_FOLDER_PATH + image));
				button.setBorder(null);
				button.setContentAreaFilled(false);
				return button;
			}
		});
	}
}
