/*
 * Loads one reimbursement detail for the id in the "oaReimbursementId" extra and closes with a
 * toast when that id is absent. Its views go to GetDetailData.GetDetail in a map under the same
 * keys StaffPage2 uses, so the loader can fill them without knowing this page's ids. showPic puts
 * the given image views in the pager and toggles the side arrows as the user pages.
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
 * 详情第三页Activity
 */
public class StaffPage3 extends MyActivity {
    private TextView tv_staff_date, tv_staff_count, tv_staff_leibie, tv_staff_subject,
            tv_staff_beizhu;
    private ViewPager vp_s3;
    private GridView gv_run;
    private ImageView iv_left, iv_right;

    /**
     * Null until the extra is read; a null here makes onCreate toast and finish.
     */
    String oaReimbursementId;
    /**
     * Keyed views passed to GetDetail together with the id.
     */
    Map<String, View> maps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_page3);
        init();
        // Absent extras throw here; the exception is only printed, leaving the id null.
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
        gv_run = (GridView) findViewById(R.id.gv_staff3);
        vp_s3 = (ViewPager) findViewById(R.id.viewPager_staff3);
        tv_staff_date = (TextView) findViewById(R.id.tv_staff3_date);
        tv_staff_count = (TextView) findViewById(R.id.tv_staff3_count);
        tv_staff_leibie = (TextView) findViewById(R.id.tv_staff3_leibie);
        tv_staff_subject = (TextView) findViewById(R.id.tv_staff3_subject);
        tv_staff_beizhu = (TextView) findViewById(R.id.tv_staff3_beizhu);
        iv_left = (ImageView) findViewById(R.id.iv_moreleft);
        iv_right = (ImageView) findViewById(R.id.iv_moreright);

        // The keys must match what GetDetail looks up, while the view ids are specific to this
        // page's layout.
        maps.put("ll_run", gv_run);
        maps.put("ll_gallery", vp_s3);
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
        vp_s3.setAdapter(new ViewPageAdapter(this, mImageViews));
        // The right arrow is shown only for two or more images; one image leaves it as the layout
        // set it.
        if (mImageViews.length > 1){
            iv_right.setVisibility(View.VISIBLE);
        }
        vp_s3.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For a pager of four images, page 0 hides the left arrow, page 3 hides the right,
                // and pages 1 and 2 show both.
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
        // Moves the pager back to the first image once the adapter is set.
        vp_s3.setCurrentItem(0);
    }

    /**
     * 返回键
     */
    public void GoBack(View view) {
        finish();
    }
}
