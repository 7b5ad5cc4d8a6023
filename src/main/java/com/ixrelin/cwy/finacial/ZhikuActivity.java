/*
 * Shows the page at API.httpurl + "news/index.html" in a WebView with JavaScript on. Tapped links
 * load in the same WebView, and GoBack steps back through the page history before it closes the
 * screen.
 */
package com.ixrelin.cwy.finacial;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 财税智库
 */
public class ZhikuActivity extends MyActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ZhugeSDK.getInstance()
				.track(getApplicationContext(), "财税智库");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finacial_zhiku);
		webview = (WebView) findViewById(R.id.wv_zhiku);
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(API.httpurl + "news/index.html");
		webview.setWebViewClient(new MyWebViewClient());
	}

	public void GoBack(View v) {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Returning true after loadUrl keeps every link inside this WebView instead of handing it to
	 * another app.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
