/*
 * Shows a list passed as JSON in the Intent extras and returns the checked rows as JSON in the
 * result. onCreate reads "type", "list" and "title", chooses single or multiple layouts and item
 * views, and fills the adapter. In single mode the first item tap returns data. In multiple mode
 * the title bar action button, labelled as a confirm button, returns it.
 */
package org.zalmevia.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * List item choose class.
 */
public class DmoChoiceListPage extends DmoListPage {
	
	private boolean isSingle = true;
	private DmoListAdapter adapter;

	public DmoChoiceListPage() {
		super(R.layout.dmo_choice_list_page_single);
		setPortrait();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras must be present. Any "type" other than "multiple", including none, gives
		// single-choice mode.
		Bundle bundle = getIntent().getExtras();
		String type = bundle.getString("type");
		if("multiple".equals(type)) {
			isSingle = false;
		} else {
			isSingle = true;
		}
		
		Line<String, Integer> views = new Line<String, Integer>();
		views.put("text1", android.R.id.text1);
		if(isSingle) {
			layoutResId = R.layout.dmo_choice_list_page_single;
			adapter = new DmoListAdapter(this,
					R.layout.dmo_choice_list_page_item_single, views);
		} else {
			layoutResId = R.layout.dmo_choice_list_page_multiple;
			adapter = new DmoListAdapter(this,
					R.layout.dmo_choice_list_page_item_multiple, views);
		}
		String strings = bundle.getString("list");
		List<Line<String, Object>> lines = new List<Line<String,Object>>(strings);
		// Rows without a "checked" key start unchecked. Rows that already carry the key keep their
		// value.
		for(Line<String, Object> l : lines) {
			if(!l.has("checked")){
				l.put("checked", false);
			}
		}
		adapter.refreshDataSet(lines);
		// layoutResId is set above before this call, so the superclass uses the layout that
		// matches the chosen mode.
		super.onCreate(savedInstanceState);
		
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
		
		if(isSingle) {
			titleBar.hideActionButton();
		} else {
			titleBar.getAction().setText("确定");
			titleBar.getAction().setTextColor(Color.WHITE);
		}
		
		String title = bundle.getString("title");
		if(title != null) titleBar.getTitle().setText(title);
		
		setListAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item) {
		if(isSingle) {
			returnData();
		}
	}
	
	@Override
	public void onClick(int resId, View view) {
		if(resId == R.id.bBack_titlebar) {
			goBack();
		} else if(resId == R.id.bAction_titlebar) {
			returnData();
		}
	}
	
	private void returnData() {
		// Only rows the adapter reports as checked are returned, as JSON under the "list" extra,
		// and then the page closes.
		List<Line<String, Object>> checked = adapter.getCheckedDataSet();
		Intent intent = new Intent();
		intent.putExtra("list", checked.toJSON());
		setResult(Activity.RESULT_OK, intent);
		goBack();
	}
}
