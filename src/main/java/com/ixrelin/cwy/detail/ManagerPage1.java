/*
 * Shows one reimbursement record for a manager to approve or reject, with its attached images in a
 * swipeable pager. onCreate reads oaReimbursementId from the launching Intent and asks
 * GetDetailData to fill the views registered in maps. The approve and reject buttons send the
 * typed opinion and a state code through ChangeState, and each first records a value under the
 * HomeActivity key. TestOk either loads another record in place or, when given an empty id, opens
 * a home screen chosen by the saved role values. showPic installs the images and keeps the left
 * and right arrows in step with the current page.
 */
package com.ixrelin.cwy.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.detail.data.ChangeState;
import com.ixrelin.cwy.detail.data.GetDetailData;
import com.ixrelin.cwy.detail.data.ViewPageAdapter;
import com.ixrelin.cwy.finacial.ExaminationActivity;
import com.ixrelin.cwy.finacial.ExaminationActivity2;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.HashMap;
import java.util.Map;

public class ManagerPage1 extends MyActivity{
    private ViewPager vp_m1;
    private Button btn_pizhun, btn_bohui;
    private EditText et_yijian;
    private TextView tv_manager_name, tv_manager_item, tv_manager_date, tv_manager_count, tv_manager_leibie;
    private TextView tv_manager_subject, tv_manager_beizhu, tv_manager_oldyijian;
    private ImageView iv_left, iv_right;
    /**
     * Comes from the Intent extras and is replaced by TestOk. Both buttons send whichever id is
     * current.
     */
    String oaReimbursementId;
    /**
     * Lookup table handed to GetDetailData, keyed by fixed strings. The key ll_gallery holds the
     * ViewPager, not a LinearLayout.
     */
    Map<String, View> maps = new HashMap<String, View>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_page1);
        // Clears the saved state before anything else, so the approve button falls back to the
        // default "1" unless managepageState is saved again while this screen is open.
        SaveAppData.removeKey(this, "managepageState");
        init();
        try {
            // When the Intent carries no extras, getExtras() returns null and the call throws. The
            // catch leaves the id null, and the next step then closes the screen.
            oaReimbursementId = (String) getIntent().getExtras().get("oaReimbursementId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(oaReimbursementId!=null)
            GetDetailData.GetDetail(this, oaReimbursementId, maps);
        else{
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void init() {
        btn_pizhun = (Button) findViewById(R.id.btn_pizhun);
        btn_bohui = (Button) findViewById(R.id.btn_bohui);
        et_yijian = (EditText) findViewById(R.id.et_yijian);
        vp_m1 = (ViewPager) findViewById(R.id.viewPager_manager1);
        tv_manager_name = (TextView) findViewById(R.id.tv_manager1_name);
        tv_manager_item = (TextView) findViewById(R.id.tv_manager1_item);
        tv_manager_date = (TextView) findViewById(R.id.tv_manager1_date);
        tv_manager_count = (TextView) findViewById(R.id.tv_manager1_count);
        tv_manager_leibie = (TextView) findViewById(R.id.tv_manager1_leibie);
        tv_manager_subject = (TextView) findViewById(R.id.tv_manager1_subject);
        tv_manager_beizhu = (TextView) findViewById(R.id.tv_manager1_beizhu);
        tv_manager_oldyijian = (TextView) findViewById(R.id.tv_manager1_oldyijian);
        iv_left = (ImageView) findViewById(R.id.iv_moreleft);
        iv_right = (ImageView) findViewById(R.id.iv_moreright);
        // The same key strings are registered by ManagerPage2 and ManagerPage3, except that the
        // opinion key differs in ManagerPage3.
        maps.put("ll_gallery", vp_m1);
        maps.put("tv_name", tv_manager_name);
        maps.put("tv_item", tv_manager_item);
        maps.put("tv_date", tv_manager_date);
        maps.put("tv_count", tv_manager_count);
        maps.put("tv_leibie", tv_manager_leibie);
        maps.put("tv_subject", tv_manager_subject);
        maps.put("tv_beizhu", tv_manager_beizhu);
        maps.put("tv_oldyijian", tv_manager_oldyijian);
        btn_pizhun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approval saves 2 under HomeActivity and sends the saved managepageState, or "1"
                // if none is saved. The opinion may be empty.
                SaveAppData.setParam(ManagerPage1.this, "HomeActivity", 2);
                String state = (String) SaveAppData.getParam(ManagerPage1.this, "managepageState", "1");
                ChangeState.ChangeState(ManagerPage1.this, state, et_yijian.getText().toString(), oaReimbursementId, true);
            }
        });
        btn_bohui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejection requires an opinion, because TextUtils.isEmpty is true for empty text.
                // It then saves 1 under HomeActivity and sends the fixed state "5".
                if(TextUtils.isEmpty(et_yijian.getText())){
                    Toast.makeText(ManagerPage1.this, "请输入驳回意见",Toast.LENGTH_SHORT).show();
                }else {
                    SaveAppData.setParam(ManagerPage1.this, "HomeActivity", 1);
                    ChangeState.ChangeState(ManagerPage1.this, "5", et_yijian.getText().toString(), oaReimbursementId, true);
                }
            }
        });
    }
    /**
     * The id decides the path. Null or "" means no further record to show, so a screen is opened
     * by role. Any other value is loaded in place.
     */
    public void TestOk(String oaReimbursementId){
        if(TextUtils.isEmpty(oaReimbursementId)) {
            String boss = (String) SaveAppData.getParam(this, "boss", "0");
            Intent intent = null;
            // Only boss "1" opens ExaminationActivity2. Otherwise the department type picks the
            // screen: "2" opens ExaminationActivity and "3" opens HomeManagerActivity. Any other
            // value, including the default "", leaves intent null and nothing is started.
            if("1".equals(boss)){//董事长
                intent = new Intent(this, ExaminationActivity2.class);
            }else{
                String userType = (String) SaveAppData.getParam(this, "currentOaUserDepType", "");
                switch (userType) {
                    case "2":
                        intent=new Intent(this, ExaminationActivity.class);
                        break;
                    case "3":
                        intent=new Intent(this, HomeManagerActivity.class);
                        break;
                }
            }
            if(intent!=null){
                startActivity(intent);
            }
        }
        else {
            // Replaces the current id before loading, so later approve or reject taps act on the
            // new record. The old opinion text is cleared.
            this.oaReimbursementId = oaReimbursementId;
            Toast.makeText(this, "加载新的票据", Toast.LENGTH_SHORT).show();
            et_yijian.setText("");
            GetDetailData.GetDetail(this, oaReimbursementId, maps);
        }
    }
    /**
     * The first page is 0, so only the right arrow is set up front, and only when there is more
     * than one image. The left arrow keeps whatever visibility it already had.
     */
    public void showPic(final ImageView[] mImageViews){
        vp_m1.setAdapter(new ViewPageAdapter(this, mImageViews));
        if(mImageViews.length>1)
            iv_right.setVisibility(View.VISIBLE);//显示右滑标识
        vp_m1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 images, page 0 hides the left arrow, page 1 shows both arrows, and page
                // 2, which is length-1, hides the right arrow.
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
        vp_m1.setCurrentItem(0);
    }
    /**
     * The View parameter matches the signature Android requires for a handler named in a layout's
     * onClick attribute.
     */
    public void GoBack(View view){
        finish();
    }
}
