package org.zalmevia.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.zalmevia.android.util.Line;

/**
 * A page holding the ListView lvList. A tap marks the line "checked" (in multiple choice mode it
 * toggles, otherwise only the tapped line is checked) and then calls onItemClick.
 */
public class DmoListPage extends DmoPage {

	private ListView listView;
	private DmoListAdapter adapter;

	public DmoListPage(int layoutResId) {
		super(layoutResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.lvList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean multiple = listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE;
				for (int i = 0; i < adapter.getCount(); i++) {
					Line<String, Object> line = adapter.getItem(i);
					if (multiple) {
						line.put("checked", listView.isItemChecked(i));
					} else {
						line.put("checked", i == position);
					}
				}
				DmoListPage.this.onItemClick(parent, view, position, adapter.getItem(position));
			}
		});
	}

	public void setListAdapter(DmoListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (Boolean.TRUE.equals(adapter.getItem(i).get("checked"))) {
				listView.setItemChecked(i, true);
			}
		}
	}

	/**
	 * Called when a line of the list is tapped, after its "checked" flag is set.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item) {
	}
}
