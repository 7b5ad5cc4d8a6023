/*
 * Loads a reimbursement detail for the id in the "oaReimbursementId" extra by handing
 * GetDetailData.GetDetail a map of its views under fixed keys. If no id was passed, it shows a
 * toast and closes. showPic fills the image pager and shows or hides the side arrows as pages
 * change. Unlike StaffPage1, it registers no root layout and offers only a back action.
 */
package com.ixrelin.cwy.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.detail.data.GetDetailData;
import com.ixrelin.cwy.detail.data.ViewPageAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情第二页Activity
 */
public class StaffPage2 extends MyActivity {
    private TextView tv_staff_date, tv_staff_count, tv_staff_leibie, tv_staff_subject,
            tv_staff_beizhu;
    private ViewPager vp_s2;
    private GridView gv_run;
    private ImageView iv_left, iv_right;

    /**
     * Left null if reading the extra fails, which triggers the toast-and-finish branch.
     */
    String oaReimbursementId;
    /**
     * Views keyed for GetDetail, using the same keys as StaffPage1 except "ll_staffpage1".
     */
    Map<String, View> maps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_page2);
        init();
        // Missing extras throw inside the try; the exception is printed and onCreate falls through
        // to the null check.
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
        gv_run = (GridView) findViewById(R.id.gv_staff2);
        vp_s2 = (ViewPager) findViewById(R.id.viewPager_staff2);
        tv_staff_date = (TextView) findViewById(R.id.tv_staff2_date);
        tv_staff_count = (TextView) findViewById(R.id.tv_staff2_count);
        tv_staff_leibie = (TextView) findViewById(R.id.tv_staff2_leibie);
        tv_staff_subject = (TextView) findViewById(R.id.tv_staff2_subject);
        tv_staff_beizhu = (TextView) findViewById(R.id.tv_staff2_beizhu);
        iv_left = (ImageView) findViewById(R.id.iv_moreleft);
        iv_right = (ImageView) findViewById(R.id.iv_moreright);

        // init must fill the map before onCreate passes it to GetDetail.
        maps.put("ll_run", gv_run);
        maps.put("ll_gallery", vp_s2);
        maps.put("tv_date", tv_staff_date);
        maps.put("tv_count", tv_staff_count);
        maps.put("tv_leibie", tv_staff_leibie);
        maps.put("tv_subject", tv_staff_subject);
        maps.put("tv_beizhu", tv_staff_beizhu);
    }

    /**
     * 显示图片
     */
    public void showPic(final ImageView[] mImageViews) {
        vp_s2.setAdapter(new ViewPageAdapter(this, mImageViews));
        // A single image leaves the right arrow as the layout set it; two or more images show it.
        if (mImageViews.length > 1){
            iv_right.setVisibility(View.VISIBLE);
        }
        vp_s2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With two images, selecting page 1 shows the left arrow and hides the right, and
                // page 0 does the reverse.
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
        // Resets the pager to the first image after the adapter is replaced.
        vp_s2.setCurrentItem(0);
    }

    /**
     * 返回键
     */
    public void GoBack(View view) {
        finish();
    }
}
