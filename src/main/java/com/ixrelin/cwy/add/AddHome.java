/*
 * Runs a form for one entry: amount, a category spinner, an item spinner, a date, a remark and
 * photos. Each of the three actions (save, submit, record another) first copies the form into
 * fields through readyDatas, then hands them to AddUtil.AddData with the button that was tapped.
 * Photos live in the static PhotoWallActivity.paths list, which is shared with the photo screens;
 * chooseNum mirrors its size and decides what the camera icon does. Every instance registers in
 * addActivities so that GoBack can finish them all. onStop and onRestart save and restore the
 * form.
 */
package com.ixrelin.cwy.add;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.PopDate;
import com.ixrelin.cwy.finacial.ExaminationActivity;
import com.ixrelin.cwy.finacial.ExaminationActivity2;
import com.ixrelin.cwy.home.HomeActivity;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.photo.ShowBigPhoto;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.add.AccountItemEntity;
import com.ixrelin.cwy.util.add.AccountSubjectEntity;
import com.ixrelin.cwy.util.add.AddUtil;
import com.ixrelin.cwy.util.add.GetBaseData;
import com.ixrelin.cwy.util.add.PopPhoto;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddHome extends MyActivity {

    EditText et_add_data, et_add_beizhu;
    TextView tv_add_xiangmu, tv_add_leibie, tv_add_date, tv_img_count;
    Button bt_daisong, bt_songshen;
    ImageView iv_again, iv_xiangji;
    Spinner sp_add_xiangmu, sp_add_leibie;
    ImageView iv_add_xiangmu, iv_add_leibie;
    private ImageView quan;
    /**
     * Every AddHome registers itself here in onCreate so that GoBack can finish all of them at
     * once; onDestroy takes it out again.
     */
    public static List<Activity> addActivities = new ArrayList<Activity>();
    /**
     * A new PopDate is built on every tap of the date text, with the date TextView handed in.
     */
    PopDate popWindow;
    PopPhoto popPhoto;
    /**
     * Set by photo() just before the camera starts; onActivityResult reads it to record the
     * captured file, so it must still hold that photo's Uri when the result arrives.
     */
    private Uri mOutPutFileUri;
    private static final int TAKE_PICTURE = 1;
    /**
     * Number of photos in PhotoWallActivity.paths as of the last refresh; zero makes the camera
     * icon open the picker popup instead of the photo viewer.
     */
    int chooseNum = 0;
    String amount;
    String reimbursementRemark;
    String accountingsubjectId;
    String oaItemId;
    String createAt;

    /**
     * readyDatas indexes these lists by spinner position, so each list has to be in the same order
     * as its spinner's entries.
     */
    public List<AccountItemEntity> listItem = new ArrayList<AccountItemEntity>();
    public List<AccountSubjectEntity> listSubject = new ArrayList<AccountSubjectEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZhugeSDK.getInstance().track(getApplicationContext(), "报销添加");
        setContentView(R.layout.activity_add);
        // Pairs with the remove in onDestroy, so the list holds only screens that have not yet
        // been destroyed.
        addActivities.add(this);
        SaveAppData.setParam(AddHome.this, "upload", "1");
        init();

    }

    @Override
    protected void onDestroy() {
        addActivities.remove(this);
        super.onDestroy();
    }
    /**
     * Starts loading both spinners, the categories into sp_add_leibie and the items into
     * sp_add_xiangmu, passing 1 and this screen along.
     */
    private void initDatas() {
        GetBaseData.GetBaseDataSubject(1,this,sp_add_leibie);

        GetBaseData.GetBaseDataItem(1,this,sp_add_xiangmu);
    }
    /**
     * Replaces listItem with the loaded items. With exactly one item, the spinner is hidden, the
     * name is shown as plain text, and the arrow icon is hidden and made unclickable. Any other
     * count, including zero, leaves the views as they are.
     */
    public void initDataItem(List<AccountItemEntity> list){

        listItem.clear();
        listItem.addAll(list);
        if(listItem.size() == 1){
            sp_add_xiangmu.setVisibility(View.GONE);
            tv_add_xiangmu.setVisibility(View.VISIBLE);
            tv_add_xiangmu.setText(listItem.get(0).getItemName());
            iv_add_xiangmu.setVisibility(View.INVISIBLE);
            iv_add_xiangmu.setClickable(false);
        }
    }
    /**
     * Same handling as initDataItem, for the categories and their spinner.
     */
    public void initDataSubject(List<AccountSubjectEntity> list){
        listSubject.clear();
        listSubject.addAll(list);

        if(listSubject.size() == 1){
            sp_add_leibie.setVisibility(View.GONE);
            tv_add_leibie.setVisibility(View.VISIBLE);
            tv_add_leibie.setText(listSubject.get(0).getaName());
            iv_add_leibie.setVisibility(View.INVISIBLE);
            iv_add_leibie.setClickable(false);

        }
    }
    private void init() {

        bt_daisong = (Button) findViewById(R.id.bt_daisong);
        bt_songshen = (Button) findViewById(R.id.bt_songshen);
        iv_again = (ImageView) findViewById(R.id.iv_again);
        iv_xiangji = (ImageView) findViewById(R.id.iv_xiangji);
        tv_img_count = (TextView) findViewById(R.id.tv_img_count);
        quan = (ImageView) findViewById(R.id.iv_add_quan);

        et_add_data = (EditText) findViewById(R.id.et_add_data);
        tv_add_date = (TextView) findViewById(R.id.tv_add_date);
        // The date text is filled with today before any listener is attached.
        NowDate();
        et_add_data.addTextChangedListener(tw);
        sp_add_leibie = (Spinner) findViewById(R.id.sp_add_leibie);
        sp_add_xiangmu = (Spinner) findViewById(R.id.sp_add_xiangmu);
        et_add_beizhu = (EditText) findViewById(R.id.et_add_beizhu);
        iv_add_leibie = (ImageView) findViewById(R.id.iv_add_leibie);
        iv_add_xiangmu = (ImageView) findViewById(R.id.iv_add_xiangmu);
        tv_add_xiangmu = (TextView) findViewById(R.id.tv_add_xiangmu);
        tv_add_leibie = (TextView) findViewById(R.id.tv_add_leibie);
        tv_add_date.setOnClickListener(new View.OnClickListener() {
            //监听，点击后出现弹出框
            @Override
            public void onClick(View v) {
                popWindow = new PopDate(AddHome.this, tv_add_date);
                popWindow.showAtLocation((View) AddHome.this.findViewById(R.id.shaixuan_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // The count is shown in a badge only when photos are already selected; otherwise both the
        // badge and its count text are cleared.
        chooseNum = PhotoWallActivity.paths.size();
        if (chooseNum > 0) {
            quan.setVisibility(View.VISIBLE);
            tv_img_count.setText("" + chooseNum);
        } else {
            tv_img_count.setText("");
            quan.setVisibility(View.INVISIBLE);
        }

        // 待送
        bt_daisong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readyDatas();
                // The button is disabled right after the tap so a second tap cannot send the same
                // form twice while AddData runs.
                bt_daisong.setClickable(false);
                ZhugeSDK.getInstance().track(getApplicationContext(), "保存");
                SaveAppData.setParam(AddHome.this, "HomeActivity", 1);// 用来标记返回跳转哪个页面
                // Saving passes "0" and true; submitting passes "1" and true; recording another
                // passes "1" and false.
                AddUtil.AddData(AddHome.this, amount,accountingsubjectId ,oaItemId , createAt, reimbursementRemark,
                        PhotoWallActivity.paths, "0", true,bt_daisong);

            }
        });

        // 送审
        bt_songshen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readyDatas();
                ZhugeSDK.getInstance().track(getApplicationContext(), "提交");
                SaveAppData.setParam(AddHome.this, "HomeActivity", 0);// 用来标记返回跳转哪个页面
                bt_songshen.setClickable(false);
                AddUtil.AddData(AddHome.this, amount,accountingsubjectId ,oaItemId , createAt, reimbursementRemark,
                        PhotoWallActivity.paths, "1", true,bt_songshen);

            }
        });

        // 再记一笔
        iv_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readyDatas();
                iv_again.setClickable(false);
                SaveAppData.setParam(AddHome.this, "HomeActivity", 0);// 用来标记返回跳转哪个页面
                AddUtil.AddData(AddHome.this, amount,accountingsubjectId ,oaItemId , createAt, reimbursementRemark,
                        PhotoWallActivity.paths,"1", false,iv_again);
            }
        });

        // 照相icon
        iv_xiangji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With photos already chosen, the tap shows them. With none, it offers to take or
                // pick one through PopPhoto, whose clicks go to PopClick.
                if (chooseNum > 0) {
                    Intent i = new Intent(AddHome.this, ShowBigPhoto.class);
                    startActivity(i);
                } else {
                    // 创建PopupWindow对象，
                    popPhoto = new PopPhoto(AddHome.this, new PopClick());
                    // 设置layout在PopupWindow中显示的位置
                    popPhoto.showAtLocation(
                            (View) findViewById(R.id.iv_xiangji),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });


        // spinner
        initDatas();

        // 点击icon类别，spinner单击
        iv_add_leibie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the arrow icon opens the spinner's dropdown as if the spinner itself
                // were tapped.
                sp_add_leibie.performClick();
            }
        });

        // 点击icon项目，spinner单击
        iv_add_xiangmu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sp_add_xiangmu.performClick();
            }
        });
    }

    /**
     * 储存变量
     */
    String addcount;
    String adddate;
    String addremark;
    int addleibie;
    int addxiangmu;

    @Override
    protected void onStop() {
        // Captures the form while the screen is stopped so onRestart can put the same values back.
        addcount = et_add_data.getText().toString();
        adddate = tv_add_date.getText().toString();
        addremark = et_add_beizhu.getText().toString();
        addleibie = sp_add_leibie.getSelectedItemPosition();
        addxiangmu = sp_add_xiangmu.getSelectedItemPosition();

        super.onStop();
    }

    /**
     * 重启便显示数据
     */
    @Override
    protected void onRestart() {
        // Restoring et_add_data through setText runs the amount watcher again on the saved text.
        et_add_data.setText(addcount);
        tv_add_date.setText(adddate);
        et_add_beizhu.setText(addremark);
        sp_add_leibie.setSelection(addleibie, true);
        sp_add_xiangmu.setSelection(addxiangmu, true);
        // The photo count is read again from the shared list, which can change while this screen
        // is in the background.
        chooseNum = PhotoWallActivity.paths.size();
        if (chooseNum > 0) {
            quan.setVisibility(View.VISIBLE);
            tv_img_count.setText("" + chooseNum);
        } else {
            tv_img_count.setText("");
            quan.setVisibility(View.INVISIBLE);
        }
        super.onRestart();

    }

    /**
     * 显示当前日期
     */
    private void NowDate() {
        Calendar c = Calendar.getInstance();
        String s = c.get(Calendar.YEAR) + "-";
        // Calendar months start at 0, so the month is shifted by one and padded when it is below
        // 10. For example, index 2 becomes "03" and index 10 becomes "11".
        if (c.get(Calendar.MONTH) < 9) {
            s = s + "0" + (c.get(Calendar.MONTH) + 1);
        } else {
            s = s + (c.get(Calendar.MONTH) + 1);
        }
        // The day is appended without padding, so the 5th gives "5".
        s = s + "-" + c.get(Calendar.DATE);
        tv_add_date.setText(s);
    }

    /**
     * Picks the next screen from the saved department and role types. Department "3" chooses by
     * role ("1", "2" or "3"), and department "2" opens ExaminationActivity. Any other type opens
     * nothing. Every path finishes this screen.
     */
    public void afterSongShen() {
        Intent intent = null;
        String currentOaUserDepType = (String) SaveAppData.getParam(AddHome.this,"currentOaUserDepType","");
        String currentOaUserRoleType = (String) SaveAppData.getParam(AddHome.this,"currentOaUserRoleType","");
        switch (currentOaUserDepType){
            case "3":
                switch (currentOaUserRoleType){
                    case "1":
                        intent = new Intent(AddHome.this,HomeActivity.class);
                        startActivity(intent);
                        this.finish();
                        return;
                    case "2":
                        intent = new Intent(AddHome.this,HomeManagerActivity.class);
                        startActivity(intent);
                        this.finish();
                        return;
                    case "3":
                        intent = new Intent(AddHome.this,ExaminationActivity2.class);
                        startActivity(intent);
                        this.finish();
                        return;
                }
                break;
            case "2":
                intent = new Intent(AddHome.this,ExaminationActivity.class);
                break;
        }
        // 没有对应页面时只关闭本页
        if (intent != null) {
            startActivity(intent);
        }
        this.finish();
    }

    /**
     * Clears the form for another entry. The date goes back to today, both spinners return to
     * position 0, and the shared photo list is emptied along with its badge.
     */
    public void afterAgain() {
        tv_img_count.setText("");
        quan.setVisibility(View.INVISIBLE);
        NowDate();
        et_add_data.setText("");
        et_add_beizhu.setText("");
        sp_add_leibie.setSelection(0, true);
        sp_add_xiangmu.setSelection(0, true);
        PhotoWallActivity.paths.clear();
        chooseNum = 0;
    }

    public void GoBack(View view) {
        PhotoWallActivity.paths.clear();
        // finish only schedules destruction, so each onDestroy removes its entry after this loop
        // and the clear have already run.
        for (int i = 0; i < addActivities.size(); i++) {

            if (addActivities.get(i) != null) {
                addActivities.get(i).finish();
            }
        }
        addActivities.clear();
    }

    /**
     * Copies the form into the fields that AddData reads. A list that has not loaded gives an
     * empty id, which checkDatas reports.
     */
    private void readyDatas(){
        amount = et_add_data.getText().toString();
        // An empty list yields an empty id instead of an index lookup.
        oaItemId = listItem.isEmpty() ? "" : listItem.get(sp_add_xiangmu.getSelectedItemPosition()).getId();
        accountingsubjectId = listSubject.isEmpty() ? "" : listSubject.get(sp_add_leibie.getSelectedItemPosition()).getaId();
        createAt = tv_add_date.getText().toString();
        reimbursementRemark = et_add_beizhu.getText().toString();
    }
    /**
     * 限制输入
     */
    TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // 保留两位小数
            if (s.toString().contains(".")) {
                // Anything past two decimal places is cut off. For example, "12.345" has 3 digits
                // after the point at index 2, so it becomes subSequence(0, 5) = "12.34" and the
                // cursor moves to the end. The setText fires this watcher again, and the second
                // pass finds nothing more to trim.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_add_data.setText(s);
                    et_add_data.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                et_add_data.setText(s);
                et_add_data.setSelection(2);
            }

            // A leading zero may be followed only by a point. For example, "05" is reset to "0",
            // and the return skips any further checks.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    et_add_data.setText(s.subSequence(0, 1));
                    et_add_data.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 拍照
     */
    public void photo() {
        // Starts the camera with the output file set in advance, so the full image is written to
        // that file and the result does not carry it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 存放照片的文件夹
        String path = Environment.getExternalStorageDirectory().toString()
                + "/tdc/temp/img";
        File path1 = new File(path);
        if (!path1.exists()) {
            // 创建照片的存储目录
            path1.mkdirs();
        }

        // The file name is the current time in milliseconds plus ".jpg", placed in the
        // tdc/temp/img folder under external storage, which is created on first use.
        File file = new File(path1, String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // 为拍摄的图片指定一个存储的路径
        mOutPutFileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // Only a successful capture adds the saved file to the shared photo list and opens
                // the viewer; a cancelled capture adds nothing.
                if (resultCode == RESULT_OK) {

                    PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
                    Intent i = new Intent(AddHome.this, ShowBigPhoto.class);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Handles PopPhoto's buttons by id. Taking a photo starts the camera, picking opens
     * PhotoWallActivity, and cancel only closes the popup. The popup is dismissed in every handled
     * case.
     */
    class PopClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    photo();
                    popPhoto.dismiss();
                    break;
                case R.id.btn_pick_photo:
                    Intent i = new Intent(AddHome.this, PhotoWallActivity.class);
                    startActivity(i);
                    popPhoto.dismiss();
                    break;
                case R.id.btn_cancel:
                    popPhoto.dismiss();
                    break;
                default:
                    break;
            }

        }
    }

}
