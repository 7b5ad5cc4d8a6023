package org.zalmevia.android.util;

import java.io.File;
import java.security.MessageDigest;

import android.webkit.MimeTypeMap;

public class Util {

	/** The lower-case hex md5 of the text's UTF-8 bytes. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The part of a file name after its last dot, or "" when it has none. */
	public static String getFileExt(String name) {
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
	}

	public static boolean makeDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** The MIME type of a file extension, or a generic one when it is unknown. */
	public static String getMIME(String ext) {
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
		return mime == null ? "*/*" : mime;
	}
}
