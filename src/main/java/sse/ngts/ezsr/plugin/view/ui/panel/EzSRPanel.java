package sse.ngts.ezsr.plugin.view.ui.panel;

import com.android.ninepatch.NinePatch;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JPanel;

/**
 * Panel that paints a nine-patch image as its background, stretched over the whole panel on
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
		InputStream stream = null;
		try {
			
			stream = this.getClass().getResourceAsStream(image);
			mPatch = NinePatch.load(stream,true,false);
			
		} catch (Exception e) {
			
			throw new IllegalArgumentException("background should not be null");
			
		} finally {
			try {
				if(stream != null) {
					stream.close();
				}
			} catch (IOException e) {
			}
		}
		
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2=(Graphics2D)g;
		 // The patch is stretched to the whole component bounds; Swing clips it to the repainted area.
		 mPatch.draw(g2, 0, 0, getWidth(), getHeight());
	}
	
	
	
}
