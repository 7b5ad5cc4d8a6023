package com.ixrelin.cwy.photo;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's temporary picture folder: copies made for upload and pictures fetched from the server
 * are written here, and the home screens empty it.
 */
public class FileUtils {

	/** The temporary folder, read each time since external storage may move. */
	public static File getDir() {
		return new File(Environment.getExternalStorageDirectory(), "tdc/temp/formats");
	}

	/** Absolute path of the file the last saveBitmap wrote. */
	public static String path;

	/**
	 * Writes bm as a JPEG named name + ".jpg" into the temporary folder and sets path to it. A
	 * null bitmap writes nothing, so the path then names no file.
	 */
	public static void saveBitmap(Bitmap bm, String name) {
		File dir = getDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(dir, name + ".jpg");
		path = f.getAbsolutePath();
		if (f.exists()) {
			f.delete();
		}
		if (bm == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whether a file exists at path.
	 */
	public static boolean fileIsExists(String path) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Deletes the temporary folder and everything in it.
	 */
	public static void deleteDir() {
		deleteFile(getDir());
	}

	private static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
