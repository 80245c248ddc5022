/*
 * Renders a table column header as a panel painted with the header image, holding a text label and
 * two arrow icons placed at the same spot just past the label. At most one arrow is meant to show
 * at a time. The table calls getTableCellRendererComponent to set the header text, and other code
 * calls sort and disort to step through or clear the arrow state.
 */
package sse.ngts.ezsr.plugin.view.ui.job.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;

import sse.ngts.ezsr.plugin.view.ui.panel.EzSRPanel;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;

public class JobTableHeaderRenderer extends EzSRPanel implements TableCellRenderer {
	
	private static final long serialVersionUID = 5744482385981362224L;
	
	private JLabel lbl ;
	private JLabel sort1;
	private JLabel sort2;
	private final int SPACE = 0;
	
	/**
	 * The width is both the label's width in pixels and the x offset of the arrows. For example,
	 * 60 gives a label spanning x 0 to 60 and arrows spanning x 60 to 75.
	 */
	public JobTableHeaderRenderer(int width) {
		super(EzSRUIConstant.IMAGE_TABLE_HEADER_URL);
		initComponents(width);
	}
	
	private void initComponents(int width) {
		setLayout(null);
		setMaximumSize(new Dimension(this.getWidth(), 25));
		setMinimumSize(new Dimension(this.getWidth(), 25));
		setBorder(new MatteBorder(0, 1, 1, 0, UIManager.getColor("Button.light")));
		
		lbl = new JLabel();
		lbl.setBounds(0, 3, width, 20);
		lbl.setOpaque(false);
		
		sort1 = new JLabel(EzSRUIConstant.ICON_LABEL_ARROW_DOWN);
		sort1.setBounds(SPACE + width, 3, 15, 20);
		sort1.setVisible(false);
		
		sort2 = new JLabel(EzSRUIConstant.ICON_LABEL_ARROW_UP);
		sort2.setBounds(SPACE + width, 3, 15, 20);
		sort2.setVisible(false);
		
		this.add(lbl);
		this.add(sort1);
		this.add(sort2);
		
		setBorder(new MatteBorder(0, 0, 0, 1, Color.LIGHT_GRAY));
	}
	
	/**
	 * Steps through the arrow states: none goes to down, down goes to up, and up goes back to
	 * down. If both arrows were visible, no branch matches and nothing changes.
	 */
	public void sort() {
		if (!sort1.isVisible() && !sort2.isVisible()) {
			sort1.setVisible(true);
			
			return;
		}
		
		if (sort1.isVisible() && !sort2.isVisible()) {
			sort2.setVisible(true);
			sort1.setVisible(false);
			
			return;
		}
		
		if (!sort1.isVisible() && sort2.isVisible()) {
			sort1.setVisible(true);
			sort2.setVisible(false);
			
			return;
		}
	}
	
	public void disort() {
		sort1.setVisible(false);
		sort2.setVisible(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The single panel is reused for every header cell, so only the label text changes per
		// call, with a leading space for padding: "Name" becomes " Name".
		lbl.setText(" " + value.toString());
		return this;
	}

}
