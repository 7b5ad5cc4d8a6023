/*
 * Activity base that hosts a list of fragments inside one container of the shared dmo_any_page
 * layout. The TYPE constructor picks the container id and locks portrait. The other constructor
 * takes the fragment list and container id directly. onCreate sets up the title bar with its
 * action button hidden, then initPage attaches every fragment added so far in one transaction. The
 * list, tab and item callbacks are empty defaults for subclasses to override.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * Android Activity的模板。本类仅为架构框架搭建，不包含任何实质内容。子类可在其中放置一个或者多个子类（Fragment），用于搭建UI界面。
 */
public abstract class DmoAnyPage extends DmoPage implements 
	DmoListListener,
	DmoTabListener
	{

	public enum TYPE {
		LINEAR,
		RELATIVE,
		SCROLL,
		GRIDLAYOUT,
	};

	/**
	 * Fragments to attach, added to the container in list order by initPage.
	 */
	private List<DmoFragment> _fragments;
	
	private int _parentResId;
	
	public DmoAnyPage(TYPE type) {
		super(R.layout.dmo_any_page);
		setPortrait();
		_fragments = new List<DmoFragment>();
		// Each TYPE maps to a differently typed container in the same layout. All four values are
		// covered, so _parentResId is always set here.
		switch (type) {
		case LINEAR:
			_parentResId = R.id.content_fragment_linear;
			break;
		case RELATIVE:
			_parentResId = R.id.content_fragment_relative;
			break;
		case SCROLL:
			_parentResId = R.id.content_fragment_scroll;
			break;
		case GRIDLAYOUT:
			_parentResId = R.id.content_fragment_gridlayout;
			break;
		}
	}
	
	public DmoAnyPage(List<DmoFragment> fragments, int parentId) {
		super(R.layout.dmo_any_page);
		_fragments = fragments;
		_parentResId = parentId;
	}
	
	public void addFragment(DmoFragment f) {
		_fragments.add(f);
	}
	
	public void initPage() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		for (DmoFragment fragment : _fragments) {
			fragmentTransaction.add(_parentResId, fragment);
		}
		fragmentTransaction.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		titleBar.hideActionButton();
		initPage();
	}

	/**
	 * Joins the arguments with single spaces. For example, log("tab", 2) writes "tab 2" under the
	 * tag DmoAnyPage.
	 */
	protected void log(Object... msg) {
		StringBuilder sb = new StringBuilder();
		for(Object ms : msg) {
			if(sb.length() > 0) sb.append(" ");
			sb.append(ms);
		}
		Log.i("DmoAnyPage", sb.toString());
	}
	
	/**
	 * 当标签页发生改变时回调<br>
	 * When table tag changed, callback
	 * @param tabId 标签页的Tag ID
	 */
	public void onTabChanged(String tabId) {		
	}
	
	/**
	 * 当列表项供点击时回调<br>
	 * When list item clicked, callback<br>
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item) {
		
	}
	/**
	 * 当列表项中的具体项点击时回调<br>
	 * call back when item clicked in list<br>
	 */
	public void onClickInItem(int what, View view, int position) {
	}
	
	/**
	 * 当列表项中的具体项长按时回调<br>
	 * When list item was long clicked, callback<br>
	 */
	public boolean onLongClickInItem(int what, View view, int position) {
		// Returning false leaves the long click unconsumed.
		return false;
	}
	
	/**
	 * 当控件被点击时，系统自动回调。<br>
	 * When a widget is clicked, plantform callback
	 * 
	 * @param resId 控件的ID(xml中定义的）<br>Resource ID of widget
	 * @param view 控件的View视图<br>View
	 */
	public void onClick(int resId, View view) {
		// The superclass handler runs first. The title bar back button then also goes back.
		super.onClick(resId, view);
		if(resId == R.id.bBack_titlebar){
			goBack();
		}
	}
}
