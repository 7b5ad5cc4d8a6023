package org.zalmevia.android.util;

/** Receives an HttpAsyncTask's reply and progress, on the UI thread. */
public interface HttpCallback {

	void onResult(String result);

	void onProgress(int percent);
}
