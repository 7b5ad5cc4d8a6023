/*
 * Sets up a home screen with a sliding side menu and a four-tab pager of lists. onCreate runs
 * initMenu, which binds the menu entries and the add button to other screens or to the logout
 * dialog. It then runs initContent, which builds the tabs, and then showQuan, which requests
 * counts through GetHomeData. The staffPage methods fill listViews and listViewNum in step, and
 * setupLayout receives both with the tab map, so position i in each refers to the same tab. A tab
 * index is stored under the key "HomeActivity" at creation; onRestart reads it back, reselects
 * that tab and requests the counts again.
 */
package com.ixrelin.cwy.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.aboutus.AboutUs;
import com.ixrelin.cwy.add.AddHome;
import com.ixrelin.cwy.alter.AlterPassword;
import com.ixrelin.cwy.common.LogoutDialog;
import com.ixrelin.cwy.home.data.GetHomeData;
import com.ixrelin.cwy.home.tabview.ViewPagerIndicatorView;
import com.ixrelin.cwy.photo.FileUtils;
import com.ixrelin.cwy.shaixuan.SelectData;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends MyActivity {

    private LinearLayout ll_shouye;

    private LinearLayout ll_tuichu;

    private LinearLayout ll_xiugaimima;

    private LinearLayout ll_guanyu;

    /**
     * toggleMenu flips its visibility together with mMenu, and onKeyDown reads that visibility as
     * the sign that the menu is open.
     */
    LinearLayout home_slidding;

    ImageView add;

    /**
     * 滑动菜单
     */
    private SlidingMenu mMenu;

    /**
     * The staffPage methods fill this list in step with listViewNum, so index i holds the list of
     * the i-th tab.
     */
    List<ListView> listViews = new ArrayList<ListView>();

    /**
     * Holds the status code string for each tab in the same order: "1", "0", "5", "2" for tabs one
     * to four.
     */
    List<String> listViewNum = new ArrayList<String>();

    ListView lv_staff_page1;

    ListView lv_staff_page2;

    ListView lv_staff_page3;

    ListView lv_staff_page4;

    /**
     * ViewPager的指示器
     */
    private ViewPagerIndicatorView viewPagerIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, because Android rejects a feature
        // request once content has been added.
        setContentView(R.layout.activity_home);
        initMenu();
        initContent();
        // Runs after initContent because showQuan passes viewPagerIndicatorView, which is only
        // assigned there.
        showQuan();
        FileUtils.deleteDir();
    }

    @Override
    protected void onRestart() {
        // Reads the tab index kept under the key "HomeActivity", with 0 as the default, and
        // reselects that tab before refreshing the counts.
        int index = (Integer) SaveAppData.getParam(this, "HomeActivity", 0);
        viewPagerIndicatorView.onTabChanged(index);
        showQuan();
        super.onRestart();
    }

    public void showQuan() {
        // Code "5" with index 2 and code "2" with index 3 match the codes that staffPage3 and
        // staffPage4 add at positions 2 and 3.
        GetHomeData.GetHomeCount(this, viewPagerIndicatorView, "5", 2);
        GetHomeData.GetHomeCount(this, viewPagerIndicatorView, "2", 3);
    }

    /**
     * mMenu.toggle() and the home_slidding visibility change together, and they must stay in step
     * for the back key check to be right.
     */
    public void toggleMenu(View view) {
        mMenu.toggle();
        if (home_slidding.getVisibility() == View.VISIBLE) {
            home_slidding.setVisibility(View.GONE);
        } else {
            home_slidding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a View so it can act as a click handler; the view itself is not used.
     */
    public void GoToSelect(View view) {
        Intent intent = new Intent(this, SelectData.class);
        intent.putExtra("isShow", false);
        this.startActivity(intent);
    }

    private void initMenu() {
        home_slidding = (LinearLayout) findViewById(R.id.home_slidding);
        mMenu = (SlidingMenu) findViewById(R.id.id_menu);
        ll_shouye = (LinearLayout) findViewById(R.id.ll_shouye);
        ll_tuichu = (LinearLayout) findViewById(R.id.ll_tuichu);
        ll_xiugaimima = (LinearLayout) findViewById(R.id.ll_xiugaimima);
        ll_guanyu = (LinearLayout) findViewById(R.id.ll_guanyu);
        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AddHome.class);
                startActivity(intent);
            }
        });
        ll_shouye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(v);
            }
        });

        ll_tuichu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The track call comes before the dialog opens, so the event is recorded whether
                // or not the user then confirms.
                ZhugeSDK.getInstance().track(getApplicationContext(), "退出");
                LogoutDialog.LogoutDialog(HomeActivity.this);
            }
        });
        ll_xiugaimima.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AlterPassword.class);
                startActivity(intent);
            }
        });
        ll_guanyu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back press (repeat count 0) while the menu is open, and closes
        // the menu; any other key or state goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && home_slidding.getVisibility() == View.VISIBLE) {
            toggleMenu(mMenu);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initContent() {
        viewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.viewpager_indicator_view);

        // LinkedHashMap keeps insertion order, so the tabs appear in the order the staffPage calls
        // run, which is also the order in which they fill listViews and listViewNum.
        Map<String, View> map = new LinkedHashMap<String, View>();
        map.put("已提交", staffPage1());
        map.put("已保存", staffPage2());
        map.put("已驳回", staffPage3());
        map.put("已通过", staffPage4());
        viewPagerIndicatorView.setupLayout(false, map, listViews, listViewNum);

        // Only the first tab gets a GetHomeData here, with its list and code "1"; the created
        // object is not kept.
        new GetHomeData(false, HomeActivity.this, lv_staff_page1, "1");
        // Resets the stored tab index to 0, which is the value onRestart later reads back.
        SaveAppData.setParam(this, "HomeActivity", 0);
    }

    /**
     * Each staffPage method appends to listViews and listViewNum, so each must run once and in tab
     * order; a second call would add duplicates and shift the positions.
     */
    public View staffPage1() {
        View vv;
        vv = LayoutInflater.from(this).inflate(R.layout.staff_page1, null);
        lv_staff_page1 = (ListView) vv.findViewById(R.id.lv_staff_page1);
        listViews.add(lv_staff_page1);
        listViewNum.add("1");

        return vv;
    }

    public View staffPage2() {
        View vv;
        vv = LayoutInflater.from(this).inflate(R.layout.staff_page2, null);
        lv_staff_page2 = (ListView) vv.findViewById(R.id.lv_staff_page2);
        listViews.add(lv_staff_page2);
        listViewNum.add("0");

        return vv;
    }

    public View staffPage3() {
        View vv;
        vv = LayoutInflater.from(this).inflate(R.layout.staff_page3, null);
        lv_staff_page3 = (ListView) vv.findViewById(R.id.lv_staff_page3);
        listViews.add(lv_staff_page3);
        listViewNum.add("5");

        return vv;
    }

    public View staffPage4() {
        View vv;
        vv = LayoutInflater.from(this).inflate(R.layout.staff_page4, null);
        lv_staff_page4 = (ListView) vv.findViewById(R.id.lv_staff_page4);
        listViews.add(lv_staff_page4);
        listViewNum.add("2");

        return vv;
    }
}
