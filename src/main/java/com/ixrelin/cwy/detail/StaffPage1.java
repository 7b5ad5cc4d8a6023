/*
 * Shows the detail of one reimbursement whose id arrives in the "oaReimbursementId" extra. The
 * views are registered under fixed keys in a map, and that map plus the id go to
 * GetDetailData.GetDetail; without an id the screen shows a toast and closes. showPic installs
 * image views in the pager and keeps the left and right arrows in step with the page. Besides
 * going back, the screen can flag the home screen and call ChangeState, or open AddOld with the
 * same id and close itself.
 */
package com.ixrelin.cwy.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.detail.data.ChangeState;
import com.ixrelin.cwy.detail.data.GetDetailData;
import com.ixrelin.cwy.detail.data.ViewPageAdapter;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情第一页Activity
 */
public class StaffPage1 extends MyActivity {
    private TextView tv_staff_date, tv_staff_count, tv_staff_leibie, tv_staff_subject,
            tv_staff_beizhu;
    private ViewPager vp_s1;
    private GridView gv_run;
    private RelativeLayout ll_staffpage1;
    private ImageView iv_left, iv_right;

    /**
     * Views keyed by name for GetDetailData.GetDetail; init fills the map before the fetch
     * receives it.
     */
    Map<String, View> maps = new HashMap<>();
    /**
     * Stays null when the extra is missing, which sends onCreate down the toast-and-finish path.
     */
    String oaReimbursementId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_page1);
        init();
        // Any failure reading the extra, such as absent extras, is printed and leaves the id null
        // instead of crashing.
        try {
            oaReimbursementId = (String) getIntent().getExtras().get("oaReimbursementId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (oaReimbursementId != null) {
            GetDetailData.GetDetail(this, oaReimbursementId, maps);
        } else {
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void init() {
        gv_run = (GridView) findViewById(R.id.gv_staff1);
        vp_s1 = (ViewPager) findViewById(R.id.viewPager_staff1);
        tv_staff_date = (TextView) findViewById(R.id.tv_staff1_date);
        tv_staff_count = (TextView) findViewById(R.id.tv_staff1_count);
        tv_staff_leibie = (TextView) findViewById(R.id.tv_staff1_leibie);
        tv_staff_subject = (TextView) findViewById(R.id.tv_staff1_subject);
        tv_staff_beizhu = (TextView) findViewById(R.id.tv_staff1_beizhu);
        ll_staffpage1 = (RelativeLayout) findViewById(R.id.ll_staffpage1);
        iv_left = (ImageView) findViewById(R.id.iv_moreleft);
        iv_right = (ImageView) findViewById(R.id.iv_moreright);

        // These keys are the names GetDetail receives; this page alone also registers its root
        // layout under "ll_staffpage1".
        maps.put("ll_run", gv_run);
        maps.put("ll_gallery", vp_s1);
        maps.put("tv_date", tv_staff_date);
        maps.put("tv_count", tv_staff_count);
        maps.put("tv_leibie", tv_staff_leibie);
        maps.put("tv_subject", tv_staff_subject);
        maps.put("tv_beizhu", tv_staff_beizhu);
        maps.put("ll_staffpage1", ll_staffpage1);
    }

    /**
     * 返回键
     */
    public void GoBack(View view) {
        finish();
    }

    /**
     * 跳转首页
     * @param view
     */
    public void GoToHome(View view) {
        //给首页标记
        SaveAppData.setParam(StaffPage1.this, "HomeActivity", 1);
        // The home flag is stored first, then ChangeState is called with state "0", an empty
        // string, this id and false.
        ChangeState.ChangeState(this, "0", "", oaReimbursementId, false);
    }

    /**
     * 显示图片
     */
    public void showPic(final ImageView[] mImageViews) {
        vp_s1.setAdapter(new ViewPageAdapter(this, mImageViews));
        // The right arrow is made visible only when there are two or more images; with one image
        // it keeps whatever visibility the layout gave it.
        if (mImageViews.length > 1){
            iv_right.setVisibility(View.VISIBLE);
        }
        vp_s1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Arrows follow the selected page. With three images, page 0 hides the left arrow,
                // page 1 shows both, and page 2 hides the right one.
                if (position == 0){
                    iv_left.setVisibility(View.INVISIBLE);
                }else {
                    iv_left.setVisibility(View.VISIBLE);
                }
                if (position == mImageViews.length -1){
                    iv_right.setVisibility(View.INVISIBLE);
                }else {
                    iv_right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts the pager on the first image.
        vp_s1.setCurrentItem(0);
    }

    /**
     * 跳转新增
     * @param view
     */
    public void GoToAdd(View view) {
        // Passes the same id to AddOld and finishes, so pressing back from AddOld does not return
        // to this page.
        Intent intent = new Intent(this, AddOld.class);
        intent.putExtra("oaReimbursementId",oaReimbursementId);
        startActivity(intent);
        finish();
    }
}
