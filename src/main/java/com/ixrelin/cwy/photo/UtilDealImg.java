package com.ixrelin.cwy.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture file scaled down, so that large camera shots fit in memory and upload
 * quickly.
 */
public class UtilDealImg {

	/** The longer side of a decoded picture is brought down near this many pixels. */
	private static final int MAX_SIDE = 1280;

	/**
	 * The picture at path, decoded with a power-of-two sample size that keeps its longer side at
	 * or under MAX_SIDE where it can; null if the file cannot be decoded.
	 */
	public static Bitmap UtilDealImg(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
