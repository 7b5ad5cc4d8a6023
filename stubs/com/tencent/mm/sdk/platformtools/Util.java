package com.tencent.mm.sdk.platformtools;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * Stand-in for the Util helper of the WeChat open SDK (com.tencent.mm.sdk), which no package
 * registry serves: only the picture-to-bytes step that builds a share thumbnail.
 */
public class Util {

	/** The bitmap as PNG bytes; with needRecycle the bitmap is recycled afterwards. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
