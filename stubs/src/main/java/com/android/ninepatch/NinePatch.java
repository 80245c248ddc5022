/*
 * Stand-in for com.android.ninepatch.NinePatch, which no package registry serves: a small
 * nine-slice painter written for EzSR's callers (load, draw). Not the original library.
 * A nine-patch PNG has a 1-pixel border: black pixels in the top row mark the columns that
 * stretch, black pixels in the left column the rows that stretch; the rest is drawn at size.
 */
package com.android.ninepatch;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class NinePatch {

	private final BufferedImage image;
	/** 各段 {起点, 终点, 是否拉伸(1/0)}，坐标在去掉边框后的图上 */
	private final List<int[]> xs;
	private final List<int[]> ys;

	private NinePatch(BufferedImage image, List<int[]> xs, List<int[]> ys) {
		this.image = image;
		this.xs = xs;
		this.ys = ys;
	}

	/**
	 * @param is9Patch true when the image carries the 1-pixel marker border; otherwise the whole
	 *            image stretches
	 * @param convert accepted for the callers' sake; the image is used as read
	 */
	public static NinePatch load(InputStream stream, boolean is9Patch, boolean convert) throws IOException {
		BufferedImage img = ImageIO.read(stream);
		if (img == null) {
			throw new IOException("not an image");
		}
		if (!is9Patch) {
			return new NinePatch(img, segments(null, img.getWidth()), segments(null, img.getHeight()));
		}
		int w = img.getWidth() - 2, h = img.getHeight() - 2;
		boolean[] sx = new boolean[w], sy = new boolean[h];
		for (int x = 0; x < w; x++) {
			sx[x] = isMark(img.getRGB(x + 1, 0));
		}
		for (int y = 0; y < h; y++) {
			sy[y] = isMark(img.getRGB(0, y + 1));
		}
		return new NinePatch(img.getSubimage(1, 1, w, h), segments(sx, w), segments(sy, h));
	}

	private static boolean isMark(int argb) {
		return (argb >>> 24) == 0xFF && (argb & 0xFFFFFF) == 0;
	}

	/** 把一行标记分成连续的固定段和拉伸段；没有标记时整段拉伸 */
	private static List<int[]> segments(boolean[] marks, int length) {
		List<int[]> list = new ArrayList<int[]>();
		boolean any = false;
		for (int i = 0; marks != null && i < length; i++) {
			any |= marks[i];
		}
		int start = 0;
		for (int i = 1; i <= length; i++) {
			boolean cur = !any || marks[start];
			if (i == length || (any && marks[i] != marks[start])) {
				list.add(new int[] { start, i, cur ? 1 : 0 });
				start = i;
			}
		}
		return list;
	}

	/** 各段在目标长度上的位置：固定段保持原长，拉伸段按原长比例分余下的长度 */
	private static int[] layout(List<int[]> segs, int target) {
		int fixed = 0, stretch = 0;
		for (int[] s : segs) {
			if (s[2] == 1) {
				stretch += s[1] - s[0];
			} else {
				fixed += s[1] - s[0];
			}
		}
		int free = Math.max(0, target - fixed), used = 0, done = 0;
		int[] pos = new int[segs.size() + 1];
		for (int i = 0; i < segs.size(); i++) {
			int[] s = segs.get(i);
			int len = s[1] - s[0];
			if (s[2] == 1) {
				done += len;
				int end = stretch == 0 ? 0 : (int) ((long) free * done / stretch);
				len = end - used;
				used = end;
			}
			pos[i + 1] = pos[i] + len;
		}
		return pos;
	}

	public void draw(Graphics2D g, int x, int y, int width, int height) {
		int[] px = layout(xs, width), py = layout(ys, height);
		for (int j = 0; j < ys.size(); j++) {
			for (int i = 0; i < xs.size(); i++) {
				int[] sx = xs.get(i), sy = ys.get(j);
				g.drawImage(image, x + px[i], y + py[j], x + px[i + 1], y + py[j + 1], sx[0], sy[0], sx[1], sy[1], null);
			}
		}
	}
}
