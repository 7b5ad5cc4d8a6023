/*
 * Robolectric tests that drive the page activities as a user would. Each test starts a page
 * through a Screens helper, either with extras built by open or with an intent from the example
 * classes. It then reads the visible texts, taps or picks rows, and checks what the page shows,
 * toasts or hands back. Before every test, setUp registers two endpoints on Screens.backend, a
 * branch list and a picture served as image/jpeg, which the tests reach through API.httpurl.
 */
package org.zalmevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalmevia.android.example.Example;

/** The page framework, each page opened with the extras its code reads, the abstract ones through the README's example. */
@RunWith(RobolectricTestRunner.class)
public class DmoPagesTest {

	private final Screens screens = new Screens();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Screens.useBackend();
		// the branches of a bank, as many as asked for; no bank, no branches
		Screens.backend.on("dmo/branches.do", r -> {
			// Request.get gives "" for a missing or JSON-null parameter, so a request with
			// pageParams {} lands here and gets ["ERROR","请选择银行"], which the query-page test
			// expects back as a toast.
			if (r.get("bank").isEmpty())
				return new JSONArray().put("ERROR").put("请选择银行");
			JSONArray rows = new JSONArray();
			// With bank 工商银行 and count 2 this yields 工商银行第1支行 and 工商银行第2支行; a bank without a count
			// makes getInt throw, and the backend's serve answers that with a 500.
			for (int i = 1; i <= r.params.getInt("count"); i++)
				rows.put(new JSONObject().put("name", r.get("bank") + "第" + i + "支行"));
			return new JSONArray().put("OK").put("").put(rows);
		});
		File png = File.createTempFile("photo", ".jpg");
		Screens.writePicture(png);
		byte[] photo = Files.readAllBytes(png.toPath());
		Screens.backend.on("dmo/photo.jpg", r -> new backend.Backend.Reply(photo, "image/jpeg"));
	}

	/**
	 * Extras come as key, value pairs. Integer and Long keep their type because Android reads
	 * extras by type and getLongExtra does not return an int extra, so "delay", 3000L must stay a
	 * long. Any other value is cast to String, and an odd count of arguments throws on the last
	 * key.
	 */
	private Activity open(Class<?> cls, Object... extras) {
		Intent intent = new Intent(app, cls);
		for (int i = 0; i < extras.length; i += 2) {
			Object v = extras[i + 1];
			if (v instanceof Integer)
				intent.putExtra((String) extras[i], (int) (Integer) v);
			else if (v instanceof Long)
				intent.putExtra((String) extras[i], (long) (Long) v);
			else
				intent.putExtra((String) extras[i], (String) v);
		}
		return screens.start(intent);
	}

	/** What a finished page handed back: its result code and its "list". */
	private static String result(Activity page) {
		// Asserting first makes reading a page that is still open fail here instead of comparing a
		// result it has not set yet.
		assertTrue(page.isFinishing());
		Intent data = shadowOf(page).getResultIntent();
		// Gives "code list", e.g. "-1 [...]" for RESULT_OK with a list, or "0 null" for
		// RESULT_CANCELED when the page set no result intent.
		return shadowOf(page).getResultCode() + " " + (data == null ? null : data.getStringExtra("list"));
	}

	private int color(int res) {
		return app.getResources().getColor(res);
	}

	@Test
	public void choiceListSingleReturnsTheTappedRow() {
		Activity page = open(DmoChoiceListPage.class, "title", "选择账户", "list", "[{text1:'现金'}, {text1:'银行', id:2}]");
		assertEquals("返回\n选择账户\n现金\n银行\n", screens.texts());
		screens.pick("lvList", 1);
		// The tapped row comes back alone, with its id kept and "checked":true added.
		assertEquals("-1 [{\"text1\":\"银行\",\"id\":2,\"checked\":true}]", result(page));
		assertNull(screens.top());
	}

	@Test
	public void choiceListMultipleReturnsTheCheckedRowsOnTheActionButtonAndBackReturnsNothing() {
		String list = "[{text1:'甲'}, {text1:'乙', checked:true}, {text1:'丙'}]";
		Activity page = open(DmoChoiceListPage.class, "type", "multiple", "list", list);
		assertTrue(screens.texts().contains("确定"));
		// Row 乙 starts checked; picking 0 checks 甲, and picking 2 twice checks and then unchecks
		// 丙, so the result holds 甲 and 乙 in row order.
		screens.pick("lvList", 0);
		screens.pick("lvList", 2);
		screens.pick("lvList", 2);
		// In multiple mode the rows are CheckedTextView, and picking does not finish the page.
		assertTrue(page.findViewById(android.R.id.text1) instanceof CheckedTextView);
		assertFalse(page.isFinishing());
		screens.tap("bAction_titlebar");
		assertEquals("-1 [{\"text1\":\"甲\",\"checked\":true},{\"text1\":\"乙\",\"checked\":true}]", result(page));

		page = open(DmoChoiceListPage.class, "type", "multiple", "list", list);
		screens.pick("lvList", 0);
		// Both the system back and the title bar's back button cancel with no result, even after a
		// row was checked.
		screens.back();
		assertEquals("0 null", result(page));
		page = open(DmoChoiceListPage.class, "type", "multiple", "list", list);
		screens.tap("bBack_titlebar");
		assertEquals("0 null", result(page));
	}

	@Test
	public void showPhotoShowsADrawableOrALoadedImageUnderItsTitle() {
		Activity page = screens.start(Example.photo(app));
		assertEquals("返回\n圆点\n", screens.texts());
		ImageView photo = (ImageView) screens.find("ivPhoto");
		assertEquals(R.drawable.dot_green, shadowOf(photo.getDrawable()).getCreatedFromResId());
		screens.tap("bBack_titlebar");
		assertTrue(page.isFinishing());

		// Without a title extra the page shows 查看图片; this URL reaches the picture endpoint
		// registered in setUp.
		open(DmoShowPhotoPage.class, "imageUrl", API.httpurl + "dmo/photo.jpg");
		assertEquals("返回\n查看图片\n", screens.texts());
		photo = (ImageView) screens.find("ivPhoto");
		// The image loads asynchronously, so settle runs until a drawable appears or ten seconds
		// pass; on a timeout getBitmap below fails on null.
		long end = System.currentTimeMillis() + 10000;
		while (photo.getDrawable() == null && System.currentTimeMillis() < end)
			screens.settle();
		assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	/** Two pages: a line of text and a checkable line. */
	private static final String TABS = "[" + R.layout.dmo_choice_list_page_item_single + "," + R.layout.dmo_choice_list_page_item_multiple + "]";

	/**
	 * The resource a dot's background was made from: dot_green marks the current page, dot_gray
	 * the others.
	 */
	private int dot(int i) {
		View dot = ((ViewGroup) screens.find("indicator")).getChildAt(i);
		return shadowOf(dot.getBackground()).getCreatedFromResId();
	}

	@Test
	public void dottedSlidingShowsTheTabsWithDotsThatFollowAndSlidesByItself() {
		open(DmoDottedSlidingPage.class, "tabs", TABS, "delay", 3000L);
		assertFalse(screens.top().findViewById(R.id.titlebar).isShown());
		ViewPager pager = (ViewPager) screens.find("viewPager");
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) screens.find("indicator")).getChildCount());
		assertEquals(R.drawable.dot_green, dot(0));
		assertEquals(R.drawable.dot_gray, dot(1));
		assertTrue(screens.find("text1").isShown());

		pager.setCurrentItem(1);
		screens.settle();
		assertEquals(R.drawable.dot_gray, dot(0));
		assertEquals(R.drawable.dot_green, dot(1));
		// After the 3000 ms delay the pager slides on by itself, wrapping from the last page back
		// to 0; the next 3000 ms bring it to page 1.
		screens.wait(3000);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.dot_green, dot(0));
		screens.wait(3000);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.dot_gray, dot(0));
		// Once the page is left by back, the timer no longer moves the pager.
		screens.back();
		screens.wait(3000);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void slidingTabsShowTheTitledTabsInTheColoursGiven() throws Exception {
		open(DmoSlidingTabPage.class, "title", "报销单", "tabs", TABS, "titles", "['未报销', '已报销']",
				"textColor", R.color.DodgerBlue, "background", R.color.Black, "indicatorColor", R.color.text_color1);
		assertEquals("返回\n报销单\n未报销\n已报销\n", screens.texts());
		DmoSlidingTabLayout strip = (DmoSlidingTabLayout) screens.find("sliding_tabs");
		assertEquals(color(R.color.Black), ((ColorDrawable) strip.getBackground()).getColor());
		ViewGroup row = (ViewGroup) strip.getChildAt(0);
		TextView second = (TextView) row.getChildAt(1);
		assertEquals(color(R.color.DodgerBlue), second.getCurrentTextColor());
		// colorizer is a private field of the row's class, read by reflection to check the colours
		// the strip draws with.
		Field f = row.getClass().getDeclaredField("colorizer");
		f.setAccessible(true);
		DmoSlidingTabLayout.TabColorizer colours = (DmoSlidingTabLayout.TabColorizer) f.get(row);
		assertEquals(color(R.color.text_color1), colours.getIndicatorColor(1));
		// No divider colour is passed, so the divider is LightGrey.
		assertEquals(color(R.color.LightGrey), colours.getDividerColor(0));

		second.performClick();
		screens.settle();
		assertEquals(1, ((ViewPager) screens.find("viewpager")).getCurrentItem());
		assertTrue(second.isSelected());
		assertFalse(row.getChildAt(0).isSelected());
		screens.tap("bBack_titlebar");
		assertNull(screens.top());
	}

	@Test
	public void slidingPagesWithoutExtrasOnlyLog() {
		assertEquals(0, ((ViewGroup) open(DmoDottedSlidingPage.class).findViewById(R.id.content_fragment)).getChildCount());
		assertEquals(0, ((ViewGroup) open(DmoSlidingTabPage.class).findViewById(R.id.content_fragment)).getChildCount());
	}

	@Test
	public void queryPageOpensTheRowsPageAndReadsTheValuesBack() {
		Example.Greeting page = (Example.Greeting) screens.start(Example.Greeting.open(app));
		assertEquals("返回\n问候\n姓名：\n[请输入姓名]\n部门：\n未选\n问候\n", screens.texts());
		((TextView) page.getView("name")).setText("张三");
		((View) page.getView("dep").getParent()).performClick();
		screens.settle();
		assertEquals("返回\n选择部门\n财务部\n销售部\n", screens.texts());
		screens.pick("lvList", 1);
		assertEquals(page, screens.top());
		page.getView("hello").performClick();
		assertEquals("你好，张三（销售部）", screens.toast());
	}

	@Test
	public void queryPageRowTypesAndRowsFromTheServer() {
		String url = API.httpurl + "dmo/branches.do";
		DmoQueryPage page = (DmoQueryPage) open(Example.Greeting.class, "list", "["
				+ "{type:'password', id:'pwd', name:'密码'}, {type:'password', name:'旧密码', value:'123456', hint:'6位'},"
				+ "{type:'checkbox', name:'记住我', value:true}, {name:'部门', value:'财务部', id:'dep'},"
				+ "{name:'支行', value:'请选择', page:'org.zalmevia.android.DmoChoiceListPage', pageUrl:'" + url + "',"
				+ " pageParams:{bank:'工商银行', count:2}, text1:'name', pageData:{title:'选择支行', list:[{text1:'不限'}]}},"
				+ "{name:'网点', value:'请选择', page:'org.zalmevia.android.DmoChoiceListPage', pageUrl:'" + url + "', pageParams:{}}]",
				"buttons", "[{name:'多选', page:'org.zalmevia.android.DmoChoiceListPage', pageData:\"{type:'multiple', list:[{text1:'甲'}]}\"}]");
		// No title extra is given, so no title line follows 返回; the password row with a value
		// shows that value, not its hint.
		assertEquals("返回\n密码：\n[请输入密码]\n旧密码：\n123456\n记住我\n部门：\n财务部\n支行：\n请选择\n网点：\n请选择\n多选\n",
				screens.texts());

		// The children of root follow the list: 0 and 1 the passwords, 2 the checkbox row, 3 部门, 4
		// 支行, 5 网点, 6 the 多选 button.
		LinearLayout root = (LinearLayout) page.findViewById(R.id.root);
		assertTrue(((CheckBox) ((ViewGroup) root.getChildAt(2)).getChildAt(0)).isChecked());
		root.getChildAt(4).performClick();
		assertEquals("正在加载，请稍候...", screens.toast());
		screens.settle();
		// The chooser takes its title and first row from pageData, then appends the server's rows,
		// whose text comes from the field "name" named by the row's text1.
		assertEquals("返回\n选择支行\n不限\n工商银行第1支行\n工商银行第2支行\n", screens.texts());
		screens.back();
		// 网点 sends empty pageParams, so the endpoint answers with its error. No chooser opens, and
		// the reply array is shown as the toast.
		root.getChildAt(5).performClick();
		screens.settle();
		assertEquals(page, screens.top());
		assertEquals("[\"ERROR\",\"请选择银行\"]", screens.toast());

		// The button's pageData is a JSON string, not an object; it opens a multiple chooser with
		// no title, only the 确定 action and row 甲.
		root.getChildAt(6).performClick();
		screens.settle();
		assertEquals("返回\n确定\n甲\n", screens.texts());
	}

	@Test
	public void anyPagePlacesItsFragmentsInTheContainerOfItsType() {
		Activity page = screens.start(new Intent(app, Example.TwoParts.class));
		ViewGroup scroll = (ViewGroup) page.findViewById(R.id.content_fragment_scroll);
		// Both fragments go into the scroll container, the second with the top padding of 20 given
		// to its DmoFragment.
		assertEquals(2, scroll.getChildCount());
		assertTrue(scroll.getChildAt(0) instanceof TextView);
		assertEquals(20, scroll.getChildAt(1).getPaddingTop());
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.content_fragment_linear)).getChildCount());
		assertEquals("返回\n两部分\n", screens.texts());
		screens.tap("bBack_titlebar");
		assertTrue(page.isFinishing());
	}
}
