/*
 * Shows a screen of shortcuts to scanning, upload, invoice management, approval and another flow,
 * with a list of uploaded pictures below them. The picture paths and the shared project name, date
 * and remark arrive in two ways. onActivityResult stores them for request code 11. onRestart
 * copies them from the static UploadActivity.map, clears that map and rebuilds the list through
 * initContent. MyAdapter reads the activity's fields on every row, so rows show whatever values
 * those fields hold when they are drawn.
 */
package com.ixrelin.cwy.finacial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.util.save.SaveAppData;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.Map;

public class ImmediatelyActionActivity extends Activity implements View.OnClickListener{

    BackData backData;
    private ImageView iv_back;
    private ImageView iv_scan;
    private LinearLayout ll_form_upload;
    private LinearLayout ll_ticket_manager;
    private LinearLayout ll_baoxiaoshenpi;
    private LinearLayout ll_angledai;
    private ArrayList<String> paths = new ArrayList<>();
    private Context mContext;
    private ListView listView;
    private String pro,date,remark;
    private static final int WYC = 0x814;
    private long startTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView; window features cannot be requested once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示系统的标题栏
        setContentView(R.layout.activity_immediately_action);
        mContext = this;
        initView();
        initContent();
        setTuListener();

    }

    /**
     * Must follow setContentView, or findViewById returns null and the listeners set in
     * setTuListener would fail.
     */
    private void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_scan = (ImageView)findViewById(R.id.iv_scan);
        ll_form_upload = (LinearLayout)findViewById(R.id.ll_form_upload);
        ll_ticket_manager = (LinearLayout)findViewById(R.id.ll_ticket_manager);
        ll_baoxiaoshenpi = (LinearLayout)findViewById(R.id.ll_baoxiaoshenpi);
        ll_angledai = (LinearLayout)findViewById(R.id.ll_angledai);
        listView = (ListView)findViewById(R.id.listView);
    }

    /**
     * The list is shown only when there is at least one path; INVISIBLE rather than GONE keeps its
     * space in the layout. A new adapter is made on each call, and because it reads the paths
     * field directly it follows a list reassigned in onActivityResult.
     */
    private void initContent() {
        if (paths!=null && paths.size()>0){
            listView.setVisibility(View.VISIBLE);
            MyAdapter myAdapter = new MyAdapter();
            listView.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }else{
            listView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Every clickable view is routed to this activity's onClick, which dispatches on the view id.
     */
    private void setTuListener() {
        iv_back.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        ll_form_upload.setOnClickListener(this);
        ll_ticket_manager.setOnClickListener(this);
        ll_baoxiaoshenpi.setOnClickListener(this);
        ll_angledai.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_scan:
                Intent scanIntent = new Intent(mContext,CaptureActivity.class);
                startTime = System.currentTimeMillis();
                startActivity(scanIntent);
                break;
            case R.id.ll_form_upload:
                Intent uploadIntent = new Intent(mContext,UploadActivity.class);
                // Request code 11 is the one onActivityResult checks for.
                startActivityForResult(uploadIntent,11);
                break;
            case R.id.ll_ticket_manager:
                Intent i = new Intent(mContext, InvoiceManageActivity.class);
                startActivity(i);
                break;
            case R.id.ll_baoxiaoshenpi:
                Intent baoxiaoshenpiIntent = new Intent(mContext,ExaminationActivity2.class);
                startActivity(baoxiaoshenpiIntent);
                break;
            case R.id.ll_angledai:
                // The flag is written before the next screen starts.
                SaveAppData.setParam(mContext, "angle", "2");
                Intent angleIntent = new Intent(mContext,AngleActivity.class);
                startActivity(angleIntent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 789 for request 11 carries data; any other result, a cancel included,
        // leaves the fields as they were. The extras replace the whole paths list rather than
        // adding to it.
        if (requestCode == 11 && resultCode == 789){
            Bundle bundle = data.getExtras();
            pro = bundle.getString("pro");
            date = bundle.getString("date");
            remark = bundle.getString("remark");
            paths = bundle.getStringArrayList("paths");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Besides the keys "pro", "date" and "remark", this shared static map holds picture paths
        // under the keys "0", "1" and so on.
        Map<String,Object> map = UploadActivity.map;
        // Only an upload fills the map; back from any other screen the rows keep their texts.
        if (map.isEmpty()) {
            return;
        }
        pro = (String)map.get("pro");
        date = (String)map.get("date");
        remark = (String)map.get("remark");
        if (paths.size()!=0){
            paths.size();
        }
        // The number of path keys is the map size minus the three text keys. Example: pro, date,
        // remark, "0" and "1" give size 5, so i runs over 0 and 1 and two paths are appended after
        // those already held.
        for (int i = 0; i<map.size() -3;i++){
            paths.add(""+map.get(""+i));
        }
        // Clearing the map makes the next restart return early instead of appending the same paths
        // again.
        map.clear();
        initContent();
    }

    /**
     * Every row shows the same date, project and remark, and the ticket amount is the total number
     * of paths, not a per-row value; only the picture differs from row to row.
     */
    class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows inflate the item layout and cache their views in a ViewHolder kept as the
            // view's tag; recycled rows take the holder back from that tag.
            ViewHolder holder = null;
            if (convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.immediately_action_list_item,parent,false);
                holder = new ViewHolder();
                holder.tv_pic_time = (TextView)convertView.findViewById(R.id.tv_pic_time);
                holder.tv_pro_name = (TextView)convertView.findViewById(R.id.tv_pro_name);
                holder.tv_remark = (TextView)convertView.findViewById(R.id.tv_remark);
                holder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
                holder.tv_ticket_amount = (TextView)convertView.findViewById(R.id.tv_ticket_amount);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.tv_pic_time.setText(date);
            holder.tv_pro_name.setText(pro);
            holder.tv_remark.setText(remark);
            holder.tv_ticket_amount.setText(paths.size()+"");

            // Decodes the file at full size on each bind; decodeFile returns null for a file it
            // cannot read, which leaves the image view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
            holder.iv_pic.setImageBitmap(bitmap);

            return convertView;
        }
    }

    class ViewHolder{
        private TextView tv_pic_time;
        private TextView tv_pro_name;
        private TextView tv_remark;
        private ImageView iv_pic;
        private TextView tv_ticket_amount;
    }

    interface BackData{
        public Map<String, String> getBackData();
        public void setBackData(String proName, String date, String remark, ArrayList<String> picPaths);

    }

}
