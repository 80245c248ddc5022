package sse.ngts.ezsr.plugin.view.ui.panel;

import com.android.ninepatch.NinePatch;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.InputStream;

import javax.swing.JPanel;

/**
 * Panel that paints a nine-patch image as its background, stretched over the clip rectangle of
 * each repaint.
 */
public class EzSRPanel extends JPanel{

	private static final long serialVersionUID = 5239688700113969199L;
	private NinePatch mPatch;

	/**
	 * 
	 * @param image classpath resource of the nine-patch background
	 */
	public EzSRPanel(String image){
		// Any exception while loading the patch is rethrown as IllegalArgumentException.
		try {
			
			InputStream stream = this.getClass().getResourceAsStream(image);
			mPatch = NinePatch.load(stream,true,false);
			
		} catch (Exception e) {
			
			throw new IllegalArgumentException("background should not be null");
			
		}
		
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2=(Graphics2D)g;
		Rectangle clip=g2.getClipBounds();
		 // The patch is stretched to the clip rectangle, not to the whole component bounds.
		 mPatch.draw(g2, clip.x, clip.y, clip.width, clip.height);
	}
	
	
	
}
