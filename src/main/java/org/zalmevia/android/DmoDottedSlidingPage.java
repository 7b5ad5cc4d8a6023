/*
 * Activity that reads its Intent extras and hosts a DmoDottedSlidingFragment in
 * R.id.content_fragment. A "title" extra shows the title bar with that text and no action button.
 * Without it the bar is hidden. The whole extras bundle and its parsed "tabs" list are passed to
 * the fragment, which reads the remaining keys.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.view.View;

import org.zalmevia.android.util.List;

public class DmoDottedSlidingPage extends DmoPage {

	public DmoDottedSlidingPage() {
		super(R.layout.dmo_dotted_sliding_page);
		setPortrait();
	}
	
	public DmoDottedSlidingPage(int layoutResId) {
		super(layoutResId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
	}
	
	@Override
	public void onClick(int resId, View view) {
		if(resId == R.id.bBack_titlebar) {
			goBack();	
		}	
	}
	
	private void setupView() {
		Bundle bundle = getIntent().getExtras();
		if(bundle == null) {
			log("BUG: 缺少参数。intent.putExtra()中必填的参数：tabs；可选参数：title, dot_on, dot_off");
			return;
		}
		if(bundle.containsKey("title")) {
			String title = bundle.getString("title");
			initTitleBar();
			titleBar.getTitle().setText(title);
			titleBar.hideActionButton();
		} else {
			hideTitleBar();
		}
		
		// "tabs" is required here. It is parsed as a JSON list before the fragment is built.
		List<Object> tabs = new List<Object>(bundle.getString("tabs"));
		DmoDottedSlidingFragment fragment = new DmoDottedSlidingFragment(bundle, tabs);
		DmoUtil.setupFragment(this, fragment, R.id.content_fragment);
	}

}
