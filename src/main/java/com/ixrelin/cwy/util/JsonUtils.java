package com.ixrelin.cwy.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Blocking HTTP GETs, made on the caller's thread. */
public class JsonUtils {

	private static byte[] get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			if (c.getResponseCode() >= 400) {
				return null;
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/** The reply as text, or "" when the request failed. */
	public static String getJsonString(String url) {
		byte[] body = get(url);
		try {
			return body == null ? "" : new String(body, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** The reply decoded as an image, or null. */
	public static Bitmap getBitmap(String url) {
		byte[] body = get(url);
		return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
	}

	public static Bitmap getBitmapFromURL(String url) {
		return getBitmap(url);
	}
}
