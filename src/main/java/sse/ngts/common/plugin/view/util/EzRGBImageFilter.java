/*
 * Image filter that keeps one exact colour at a chosen alpha and clears every other pixel.
 */
package sse.ngts.common.plugin.view.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * 水印滤镜：给定颜色的像素取给定透明度，其余像素透明
 */
public class EzRGBImageFilter extends RGBImageFilter {

	private int alpha;
	private int rgb;

	public EzRGBImageFilter(int alpha, Color color) {
		this.alpha = alpha;
		// Drops the colour's own alpha so that matching compares only the red, green and blue
		// bits.
		this.rgb = color.getRGB() & 0xFFFFFF;
		// The output does not depend on pixel position, so indexed images may be filtered through
		// their palette.
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int argb) {
		if ((argb & 0xFFFFFF) == rgb) {
			return (alpha << 24) | rgb;
		}
		return 0;
	}
}
