package org.zalmevia.android.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.zalmevia.android.DmoAnyPage;
import org.zalmevia.android.DmoFragment;
import org.zalmevia.android.DmoQueryPage;
import org.zalmevia.android.DmoShowPhotoPage;
import org.zalmevia.android.R;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/** The README's example of the page framework: a page opened with its extras, and a subclass of each abstract page. */
public class Example {

	/** A framework page needs only its extras. */
	public static Intent photo(Context context) {
		Intent intent = new Intent(context, DmoShowPhotoPage.class);
		intent.putExtra("title", "圆点");
		intent.putExtra("imageUrl", String.valueOf(R.drawable.dot_green));
		return intent;
	}

	/** A form from JSON extras: a name to type, a department chosen from a list, a button that reads both back. */
	public static class Greeting extends DmoQueryPage {

		public static Intent open(Context context) {
			Intent intent = new Intent(context, Greeting.class);
			intent.putExtra("title", "问候");
			intent.putExtra("list", "[{type:'edit', id:'name', name:'姓名'},"
					+ " {id:'dep', name:'部门', value:'未选', requestCode:1, page:'org.zalmevia.android.DmoChoiceListPage',"
					+ "  pageData:{title:'选择部门', list:[{text1:'财务部'}, {text1:'销售部'}]}}]");
			intent.putExtra("buttons", "[{id:'hello', name:'问候'}]");
			return intent;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 1 && resultCode == RESULT_OK) {
				Line<String, Object> row = new List<Line<String, Object>>(data.getStringExtra("list")).get(0);
				((TextView) getView("dep")).setText(row.get("text1").toString());
			}
		}

		@Override
		public void onClick(String id, View view) {
			if ("hello".equals(id))
				msgbox("你好，" + ((TextView) getView("name")).getText() + "（" + ((TextView) getView("dep")).getText() + "）");
		}
	}

	/** Two fragments, one under the other, in the scrolling container. */
	public static class TwoParts extends DmoAnyPage {

		public TwoParts() {
			super(TYPE.SCROLL);
			addFragment(new DmoFragment(R.layout.dmo_choice_list_page_item_single));
			addFragment(new DmoFragment(R.layout.dmo_choice_list_page_item_multiple, 0, 20, 0, 0));
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			titleBar.getTitle().setText("两部分");
		}
	}
}
