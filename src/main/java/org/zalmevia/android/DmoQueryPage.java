/*
 * Builds a form-style page from two string extras of the launching intent. "list" describes rows
 * that show a label with an editable, password, checkbox or read-only value, and "buttons"
 * describes buttons added below them. initCondition runs before initButton, and both append to
 * R.id.root, which is why the rows come first. A row or button carrying "page" opens that activity
 * class when tapped, either straight away or after an HTTP request whose returned list is
 * forwarded. Buttons without a page are passed to onClick(String, View). Views created with an
 * "id" are kept in views so that getView can look them up by that id.
 */
package org.zalmevia.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.zalmevia.android.util.HttpAsyncTask;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public abstract class DmoQueryPage extends DmoPage{
	
	/**
	 * Maps a row's or button's "id" string to the widget created for it. Only edit, password,
	 * read-only and button widgets are stored here.
	 */
	private Line<String, View> views;

	/**
	 * The layout resource goes to DmoPage, and the page is locked to portrait for the whole
	 * activity.
	 */
	public DmoQueryPage(){
		super(R.layout.dmo_query_page);
		views = new Line<String, View>();
		
		setPortrait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
		String title = bundle.getString("title");
		if(title != null)
			titleBar.getTitle().setText(title);
		
		// The page offers no action of its own, so the title bar's action button is hidden.
		titleBar.hideActionButton();
		
		// Rows must be added before buttons because both are appended to the same root in call
		// order.
		initCondition();
		initButton();
	}

	private void initCondition(){
		final Bundle bundle = getIntent().getExtras();
		String info = bundle.getString("list");
		// Each element is a Line describing one row. The keys read are page, pageData, pageUrl,
		// pageParams, pageMethod, requestCode, text1, type, id, name, value and hint.
		List<Line<String, Object>> list = new List<Line<String, Object>>(info);

		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		
		// One LayoutParams object is shared by every row. Its 2 px bottom margin leaves a thin gap
		// between the white row backgrounds.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 2);
		for(Line<String, Object> line : list){
			LinearLayout itemLinearLayout = new LinearLayout(this);
			itemLinearLayout.setLayoutParams(layoutParams);
			itemLinearLayout.setPadding(10, 0, 10, 0);
			itemLinearLayout.setBackgroundResource(R.drawable.bg_white);
			itemLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
			// The row is attached before it is filled, and children are added to it further down.
			root.addView(itemLinearLayout);
			
			final String page = (String) line.get("page");
			if(page != null){
				final Line<String,Object> pageData;
				// pageData may arrive either as a string or as an already built Line, and both
				// forms are accepted.
				if(line.get("pageData") instanceof String)
					pageData = new Line<String, Object>(line.get("pageData").toString());
				else
					pageData = (Line<String, Object>) line.get("pageData");
				final String pageUrl = (String) line.get("pageUrl");
				final Line<String, Object> pageParams;
				if(line.get("pageParams") instanceof String)
					pageParams = new Line<String, Object>(line.get("pageParams").toString());
				else 
					pageParams = (Line<String, Object>) line.get("pageParams");
				
				final String pageMethod = (String) line.get("pageMethod");
				// requestCode不为null时则进入指定页面时，要求返回
				final Integer requestCode = (Integer) line.get("requestCode");
				// text1 names a field in each item the server returns. That field's value is
				// copied into the item's "text1" key before the next page is opened.
				final String text1 = (String) line.get("text1");
				itemLinearLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This intent carries the extras for the local jump. The HTTP path builds
						// its own intent inside onResult.
						Intent intent = new Intent();
						if(pageUrl == null){
							// 从本地页面跳转到下一页(由于没有访问服务器，故没有url)
							if(pageData != null)
                                for (String key : pageData.keySet()) {
                                    Object value = pageData.get(key);
                                    // Every value is stored as a string through toString, so the
                                    // target page reads extras with getString.
                                    intent.putExtra(key, value.toString());
                                }
                            try {
                                if (requestCode == null)
                                    gotoPage(Class.forName(page), intent);
                                else
                                    gotoPage(Class.forName(page), intent, requestCode);
                            } catch (ClassNotFoundException e) {
                                // An unknown class name is only logged, and the tap then does
                                // nothing.
                                log(e.getMessage());
                            }
						}
						else{
							// 提交给服务器，获取到数据后再跳转到下一页
							msgbox("正在加载，请稍候...");
							// The request is sent to pageUrl with pageParams as JSON, using
							// pageMethod or "post" when none is given. onResult receives the raw
							// response text.
							new HttpAsyncTask(DmoQueryPage.this, new HttpCallback() {
								
								@Override
								public void onResult(String result) {
									try {
                                        Intent intent = new Intent();
                                        log(result);
                                        // The response is expected to be a list. Index 0 is the
                                        // status, and index 2 holds the item list when the status
                                        // is "OK".
                                        List<Object> ret = new List<Object>(result);
                                        if ("OK".equals(ret.get(0))) {
                                            List<Line<String, Object>> list = (List<Line<String, Object>>) ret
                                                    .get(2);
                                            // For example, with text1 = "title", the item
                                            // {title:"A"} becomes {title:"A", text1:"A"}.
                                            if (text1 != null) {
                                                for (Line<String, Object> line : list) {
                                                    line.put("text1", line.get(text1));
                                                }
                                            }

                                            if (pageData != null)
                                                for (String key : pageData.keySet()) {
                                                    Object value = pageData.get(key);
                                                    // A "list" entry in pageData is not sent as its own
                                                    // extra. Its items are placed in front of the
                                                    // server's items, so a local [x] with server items
                                                    // [a,b] gives [x,a,b].
                                                    if ("list".equals(key)) {
                                                        list.addAll(0, (List) value);
                                                        continue;
                                                    }
                                                    intent.putExtra(key, value.toString());
                                                }
                                            // The merged list is sent as JSON under "list", which
                                            // matches the extra that initCondition reads.
                                            intent.putExtra("list", list.toJSON());

                                            try {
                                                if (requestCode == null)
                                                    gotoPage(Class.forName(page), intent);
                                                else
                                                    gotoPage(Class.forName(page), intent, requestCode);
                                            } catch (ClassNotFoundException e) {
                                                log(e.getMessage());
                                            }
                                        } else {
                                            // When the status is not "OK", the whole response is
                                            // shown to the user as JSON instead of opening the
                                            // next page.
                                            msgbox(ret.toJSON());
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
								}

                                @Override
                                public void onProgress(int percent) {

                                }
                            }).execute(pageUrl, pageParams.toJSON(), pageMethod == null ? "post" : pageMethod);
						}
					}
				});
			}

			// type selects the widget: "edit", "checkbox" or "password", and any other value,
			// including none, gives a read-only text row.
			String type = (String) line.get("type");
			String id = (String) line.get("id");
			
			if("edit".equals(type)){
				TextView name = new TextView(this);
				name.setText(line.get("name").toString()+"：");
				name.setTextColor(getResources().getColor(R.color.text_color1));
				name.setTextAppearance(DmoQueryPage.this, android.R.attr.textAppearanceMedium);
				itemLinearLayout.addView(name);

				EditText value = new EditText(this);
				// An edit row starts empty unless "value" is given. Its hint is "hint" if present,
				// otherwise a prompt built from the row's name.
				if(line.has("value"))
					value.setText(line.get("value").toString());
				else
					value.setText("");
				if(line.has("hint"))
					value.setHint(line.get("hint").toString());
				else
					value.setHint("请输入"+line.get("name"));
				
				value.setHintTextColor(getResources().getColor(R.color.text_color2));
				value.setTextColor(getResources().getColor(R.color.text_color2));
				value.setPadding(0, 0, 0, 0);
				value.setTextSize(14);
				value.setBackgroundColor(Color.WHITE);
				itemLinearLayout.addView(value);
				if(id != null)
					views.put(id, value);
			}
			else if("checkbox".equals(type)){
				// Checkbox rows are right-aligned, and the checkbox's own text serves as the label
				// instead of a separate TextView.
				itemLinearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				
				CheckBox value = new CheckBox(this);
				value.setTextColor(getResources().getColor(R.color.text_color2));
				value.setTextSize(14);
				value.setText(line.get("name").toString());
				if(line.has("value")){
					// "value" must hold a Boolean here because it is cast directly.
					value.setChecked((Boolean) line.get("value"));
				}
				itemLinearLayout.addView(value);
			}
			else if("password".equals(type)){
				TextView name = new TextView(this);
				name.setText(line.get("name").toString()+"：");
				name.setTextColor(getResources().getColor(R.color.text_color1));
				name.setTextAppearance(DmoQueryPage.this, android.R.attr.textAppearanceMedium);
				itemLinearLayout.addView(name);

				EditText value = new EditText(this);
				// The default prompt is applied only when there is no value. A "hint" key then
				// replaces the hint in either case, because it is set afterwards.
				if(line.has("value")){
					value.setText(line.get("value").toString());
				}
				else
					value.setHint("请输入"+line.get("name"));
				
				if(line.has("hint"))
					value.setHint(line.get("hint").toString());
				
				value.setHintTextColor(getResources().getColor(R.color.text_color2));
				value.setTextColor(getResources().getColor(R.color.text_color2));
				value.setPadding(0, 0, 0, 0);
				value.setTextSize(14);
		        // The password variation makes the field mask the characters typed into it.
		        value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				value.setBackgroundColor(Color.WHITE);
				itemLinearLayout.addView(value);
                if(id != null)
                    views.put(id, value);
            }
			else{
				TextView name = new TextView(this);
				name.setText(line.get("name").toString()+"：");
				name.setTextColor(getResources().getColor(R.color.text_color1));
				name.setTextAppearance(DmoQueryPage.this, android.R.attr.textAppearanceMedium);
				itemLinearLayout.addView(name);

				TextView value = new TextView(this);
				// The read-only row shows "value" as plain text. It is registered under its id so
				// a subclass can later change that text through getView.
				value.setText(line.get("value").toString());
				value.setTextColor(getResources().getColor(R.color.text_color2));
				value.setTextAppearance(DmoQueryPage.this, android.R.attr.textAppearanceMedium);
				value.setPadding(0, 0, 0, 0);
				value.setTextSize(14);
				itemLinearLayout.addView(value);
				
				if(id != null)
					views.put(id, value);

			}
		}
	}
	
	private void initButton(){
		Bundle bundle = getIntent().getExtras();
		// Each element of "buttons" supplies id, name and, optionally, page and pageData.
		String info = bundle.getString("buttons");
		List<Line<String, Object>> list = new List<Line<String, Object>>(info);

		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		
		// The first button gets a 50 px top margin to set it apart from the rows, and each later
		// button gets 10 px.
		LinearLayout.LayoutParams firstLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		firstLayoutParams.setMargins(5, 50, 5, 0);
		LinearLayout.LayoutParams nextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nextLayoutParams.setMargins(5, 10, 5, 0);
		
		boolean first = true;
		for(Line<String, Object> line : list){
			final String id = (String) line.get("id");
			final String name = (String) line.get("name");
			final String page = (String) line.get("page");
			
			Button button = new Button(this);
			button.setText(name);
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.drawable.dmo_button);
			// the first button gets a larger top margin
			if(first){
				first = false;
				button.setLayoutParams(firstLayoutParams);
			}
			else 
				button.setLayoutParams(nextLayoutParams);
			
			button.setTextAppearance(DmoQueryPage.this, android.R.attr.textAppearanceLarge);
			
			// A button with a page opens that class directly. Its pageData must be a string here,
			// and no request code or HTTP call is used.
			if(page != null){
				final String pageData = (String)line.get("pageData");
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						if(pageData != null){
							Line<String,Object> params = new Line<String, Object>(pageData);
							for(String key : params.keySet()){
								Object value = params.get(key);
								intent.putExtra(key, value.toString());
							}
						}
						try {
							gotoPage(Class.forName(page), intent);
						} catch (ClassNotFoundException e) {
							log(e.getMessage());
						}
					}
				});
			}else{
				// A button without a page forwards its "id" string, which may be null, to
				// onClick(String, View) for the subclass to handle.
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DmoQueryPage.this.onClick(id, v);
					}
				});
			}
			
			root.addView(button);
			
			// Registering buttons lets callers fetch them through getView, for example to change
			// their text.
			if(id != null)
				views.put(id, button);
		}
	}

	/**
	 * Returns the widget registered under id by initCondition or initButton.
	 */
	public View getView(String id){
		return views.get(id);
	}
	
	/**
	 * Handles the title bar's back button, identified by its resource id.
	 */
	@Override
	public void onClick(int id, View v){
		if(id == R.id.bBack_titlebar)
			goBack();
	}
}
