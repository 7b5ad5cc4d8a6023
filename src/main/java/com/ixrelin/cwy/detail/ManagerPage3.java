/*
 * Shows one reimbursement record read-only, with its images in a swipeable pager. onCreate takes
 * oaReimbursementId from the Intent extras, closes with a toast if it is absent, and otherwise
 * hands the id and the maps table of views to GetDetailData to fill. showPic installs the images
 * and keeps the left and right arrows matched to the current page.
 */
package com.ixrelin.cwy.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.detail.data.GetDetailData;
import com.ixrelin.cwy.detail.data.ViewPageAdapter;

import java.util.HashMap;
import java.util.Map;

public class ManagerPage3 extends MyActivity{
    private ViewPager vp_m3;
    private TextView tv_manager_name, tv_manager_item, tv_manager_date, tv_manager_count, tv_manager_leibie, tv_manager_subject, tv_manager_beizhu, tv_manager_yijian;
    private ImageView iv_left, iv_right;
    /**
     * Set only in onCreate. A null value means the screen closes before any load.
     */
    String oaReimbursementId;
    /**
     * Key-to-view table read by GetDetailData. The key ll_gallery holds the ViewPager.
     */
    Map<String, View> maps = new HashMap<String, View>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_page3);
        init();
        try {
            // If the Intent has no extras, the exception is caught here and the id stays null.
            oaReimbursementId = (String) getIntent().getExtras().get("oaReimbursementId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null id shows a toast and finishes. Any other value starts a load.
        if(oaReimbursementId!=null)
            GetDetailData.GetDetail(this, oaReimbursementId, maps);
        else{
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    private void init(){
        vp_m3 = (ViewPager) findViewById(R.id.viewPager_manager3);
        tv_manager_name = (TextView) findViewById(R.id.tv_manager3_name);
        tv_manager_item = (TextView) findViewById(R.id.tv_manager3_item);
        tv_manager_date = (TextView) findViewById(R.id.tv_manager3_date);
        tv_manager_count = (TextView) findViewById(R.id.tv_manager3_count);
        tv_manager_leibie = (TextView) findViewById(R.id.tv_manager3_leibie);
        tv_manager_subject = (TextView) findViewById(R.id.tv_manager3_subject);
        tv_manager_beizhu = (TextView) findViewById(R.id.tv_manager3_beizhu);
        tv_manager_yijian = (TextView) findViewById(R.id.tv_manager3_yijian);
        iv_left = (ImageView) findViewById(R.id.iv_moreleft);
        iv_right = (ImageView) findViewById(R.id.iv_moreright);
        maps.put("ll_gallery", vp_m3);
        maps.put("tv_name", tv_manager_name);
        maps.put("tv_item", tv_manager_item);
        maps.put("tv_date", tv_manager_date);
        maps.put("tv_count", tv_manager_count);
        maps.put("tv_leibie", tv_manager_leibie);
        maps.put("tv_subject", tv_manager_subject);
        maps.put("tv_beizhu", tv_manager_beizhu);
        // Unlike ManagerPage1 and ManagerPage2, the opinion view here is registered under
        // tv_yijian, not tv_oldyijian.
        maps.put("tv_yijian", tv_manager_yijian);
    }
    /**
     * With one image only the first page exists, so the right arrow is never shown here. With more
     * images it is shown before the first swipe.
     */
    public void showPic(final ImageView[] mImageViews){
        vp_m3.setAdapter(new ViewPageAdapter(this, mImageViews));
        if(mImageViews.length>1)
            iv_right.setVisibility(View.VISIBLE);//显示右滑标识
        vp_m3.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For a length of n, page 0 hides the left arrow, page n-1 hides the right arrow,
                // and any page in between shows both.
                if(position==0)//第一页
                    iv_left.setVisibility(View.INVISIBLE);
                else iv_left.setVisibility(View.VISIBLE);
                if(position==mImageViews.length-1)
                    iv_right.setVisibility(View.INVISIBLE);
                else iv_right.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_m3.setCurrentItem(0);
    }
    /**
     * The View parameter lets a layout's onClick attribute name this method.
     */
    public void GoBack(View v){
        finish();
    }
}
