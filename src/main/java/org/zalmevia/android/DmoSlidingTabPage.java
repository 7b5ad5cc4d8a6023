/*
 * An activity that hosts a DmoSlidingTabFragment built from the intent's extras inside
 * R.id.content_fragment. A "title" extra decides whether a title bar is shown. All the other keys,
 * such as tabs, titles and colours, are read by the fragment.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class DmoSlidingTabPage extends DmoPage {

    public DmoSlidingTabPage() {
        super(R.layout.dmo_sliding_tab_page);
        setPortrait();
    }

    public DmoSlidingTabPage(int layoutResId) {
        super(layoutResId);
        setPortrait();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras, the page only logs the missing parameters and stays empty.
        if (bundle == null)
            log("BUG: 缺少参数。intent.putExtra()中必填的参数：tabs, titles；可选参数：title,indicatorColor,dividerColor,background,textColor");
        else{
	        setupView(bundle);
	        setupFragment(bundle);
        }
    }

    private void setupView(Bundle bundle){
        // setup TitleBar
        if(bundle.containsKey("title")){
	        String title = bundle.getString("title");
	        initTitleBar();
	        titleBar.getTitle().setText(title);
	        titleBar.hideActionButton();
        }
        else{
        	hideTitleBar();
        }
    }
    
    private void setupFragment(Bundle bundle){
        // setup fragment of tabs
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The whole extras Bundle is passed on, so the fragment's init reads tabs, titles and the
        // colour keys directly from it.
        Fragment fragment = new DmoSlidingTabFragment(bundle);
        transaction.replace(R.id.content_fragment, fragment);
        transaction.commit();    	
    }

    @Override
    public void onClick(int id, View v) {
        // The base class handles the click first, and then the back button closes the page.
        super.onClick(id, v);
        if(id == R.id.bBack_titlebar)
            goBack();
    }
}
