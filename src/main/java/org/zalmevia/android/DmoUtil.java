package org.zalmevia.android;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class DmoUtil {

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Puts the fragment into the container of the given id, replacing what stood there. */
	public static void setupFragment(FragmentActivity activity, Fragment fragment, int containerId) {
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}
}
