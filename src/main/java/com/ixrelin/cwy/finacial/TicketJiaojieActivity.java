/*
 * Shows a month-filtered list of ticket records for the logged-in user and opens a detail screen
 * for a tapped row. onCreate reads session ids and intent extras, then fetches the record list and
 * the user's project list, each on its own background thread. Results come back as Messages to a
 * main-thread Handler, which either binds a fresh adapter for records or stores the project id and
 * name lists. The search icon opens a bottom popup with two month pickers for the current year;
 * confirming checks that the start month is not after the end month, clears the shown rows and
 * fetches again with the new range. Returning to the screen through onRestart fetches again with
 * the last chosen range.
 */
package com.ixrelin.cwy.finacial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.bean.TicketItemBean;
import com.ixrelin.cwy.finacial.view.PickerView;
import com.ixrelin.cwy.util.JsonUtils;
import com.ixrelin.cwy.util.login.LoginData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 票据情况的页面
 */
public class TicketJiaojieActivity extends Activity implements View.OnClickListener {

    /**
     * What code of the Message that carries a freshly parsed record list from getDatas to the
     * handler.
     */
    private static final int FLAG_START_COMING = 2068;
    private static final int FLAG_AFTER_FLIT = 1577;
    private ListView listView;
    private Context mContext;
    private ImageView iv_back;
    private ImageView iv_search;
    private PickerView startPickerView;
    private PickerView endPickerView;
    private Button pick_sure;
    private View choiceSelectView;
    private ArrayList<TicketItemBean> mDatas;
    private MyAdapter mAdapter;
    //搜索网络请求url地址
    private static final String urlString = "fc/cancellation/search.do";
    private String startMonth;//筛选弹出窗的开始月份
    private String endMonth;//筛选弹出窗的结束月份
    private String begintime, endtime;//列表所显示的起止月份
    private String span;
    private String yearAndMonth;//年和月
    public String oaUserId;
    private String userSessionId;//用户会话id
    private String itemId;//项目id
    private ArrayList<String> itemIdList;//网络请求时获取的项目id的集合
    private ArrayList<String> itemNameList;//网络请求时获取的项目名称的集合
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there;
     * both fetch threads hand their results over through it instead of touching views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The map holds the same list objects that getProInfo's thread filled, so
                    // these assignments keep the field references unchanged; the extra leading
                    // entry pairs id "0" with the default project name at index 0, shifting the
                    // server's projects to index 1 onward.
                    HashMap<String, ArrayList<String>> map = (HashMap<String, ArrayList<String>>) msg.obj;
                    itemIdList = map.get("itemIdList");
                    itemIdList.add(0, "0");//第一个元素默认选择为 ：0
                    itemNameList = map.get("itemNameList");
                    itemNameList.add(0, "默认项目");
                    break;
                case FLAG_START_COMING:
                    // This is the list that the fetch thread filled, taken on the main thread. The
                    // item click handler reads positions from it.
                    mDatas = (ArrayList<TicketItemBean>) msg.obj;
                    // A new adapter is bound to each result instead of refreshing the old one, so
                    // the adapter and mDatas point at the same posted list, which lets the
                    // filter's clear on mDatas empty the visible rows.
                    mAdapter = new MyAdapter(mDatas);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ticket_jiaojie);
        // getData must run first: it creates the project lists that getProInfo clears and sets the
        // session ids and month range that initContent sends; initView must precede setTuListener,
        // which attaches listeners to the views it finds.
        getData();
        initView();
        initContent();
        setTuListener();
    }

    /**
     * 获得界面的初始数据
     */
    private void getData() {

        itemNameList = new ArrayList<String>();
        itemIdList = new ArrayList<String>();

        // Session values are copied from the static login data once; later requests use these
        // copies.
        userSessionId = LoginData.userSessionId;
        oaUserId = LoginData.oaUserId;

        // Any of the three extras may be absent; span and yearAndMonth get defaults below, while a
        // null itemId leaves the itemId parameter off the record request.
        yearAndMonth = getIntent().getStringExtra("yearAndMonth");
        span = getIntent().getStringExtra("span");
        itemId = getIntent().getStringExtra("itemId");

        if (span == null) {
            span = "1";//默认 1  即一个月
        }
        if (yearAndMonth == null) {//如果没有传递进来 即选择的月份 默认是当前的月份
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1; e.g. index 2 becomes month 3 and is
            // padded to "-03", giving the yyyy-MM shape that the picker lists and the month
            // parsing in the popup expect.
            int month = calendar.get(Calendar.MONTH) + 1;
            //把月份装成 ：2015-08 形式
            if (month < 10) {
                yearAndMonth = calendar.get(Calendar.YEAR)
                        + "-" + "0" + month;
            } else {
                yearAndMonth = calendar.get(Calendar.YEAR)
                        + "-" + month;
            }
        }

        // The initial list range is the current month on both ends; begintime and endtime keep the
        // range that onRestart fetches again.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        //把月份装成 ：2015-08 形式
        if (month < 10) {
            startMonth = endMonth = calendar.get(Calendar.YEAR)
                    + "-" + "0" + month;
        } else {
            startMonth = yearAndMonth = endMonth = calendar.get(Calendar.YEAR)
                    + "-" + month;

        }
        begintime = startMonth;
        endtime = endMonth;
    }


    /**
     * 初始化界面
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * 初始化界面内容
     */
    private void initContent() {
        // A new empty list stands in until the fetch result arrives, so an item click before then
        // finds size 0 and does nothing; on onRestart this drops the old rows from mDatas while
        // the old adapter still shows them.
        mDatas = new ArrayList<TicketItemBean>();
        getDatas(begintime, endtime);//网络请求获取数据
        getProInfo(userSessionId, oaUserId);
    }

    /**
     * 获得项目信息
     *
     * @param userSessionId
     * @param oaUserId
     */
    private void getProInfo(String userSessionId, String oaUserId) {
        // The ids go straight into the query string; the reply is read as a JSON array whose
        // element 0 is a status string and element 2 an array of objects with Id and itemName.
        String urlStr = API.httpurl + "oa/oareimbursement/getItemByOaUserId.do?userSessionId=" +
                userSessionId + "&oaUserId=" + oaUserId;

        // Cleared before the thread starts so a repeated call from onRestart does not append a
        // second copy of the projects to the same lists.
        itemIdList.clear();
        itemNameList.clear();
        new Thread() {
            @Override
            public void run() {
                String json = JsonUtils.getJsonString(urlStr);
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    // Only an OK status posts a message; any other status leaves the lists empty
                    // without notice, and a malformed or partial reply ends in the catch with only
                    // a stack trace.
                    if ("OK".equals(jsonArray.getString(0))) {
                        JSONArray ja = jsonArray.getJSONArray(2);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            itemIdList.add(jsonObject.getString("Id"));
                            itemNameList.add(jsonObject.getString("itemName"));
                        }
                        Message msg = Message.obtain();
                        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
                        map.put("itemIdList", itemIdList);
                        map.put("itemNameList", itemNameList);
                        // What 1 routes the map to the project branch of the handler.
                        msg.what = 1;
                        msg.obj = map;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 设置监听器
     */
    private void setTuListener() {
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TicketDetailActivity.class);
                // mDatas is empty before the first result and after a filter confirm cleared it,
                // so taps in those windows are ignored instead of indexing an empty list.
                if (mDatas.size()!=0){
                    Log.i("Tu", position + "bean : " + mDatas.get(position));
                    intent.putExtra("status", mDatas.get(position).getStatus());
                    intent.putExtra("state", mDatas.get(position).getState());
                    intent.putExtra("cId", mDatas.get(position).getcId());
                    // amount is the number of credential ids, the same count the row shows; the
                    // full id list is sent below as a serializable ArrayList extra.
                    intent.putExtra("amount", mDatas.get(position).getCredentialIds().size());

                    intent.putExtra("itemName", mDatas.get(position).getItemName());
                    String memo = mDatas.get(position).getMemo();
                    //发送备注内容
                    intent.putExtra("memo", memo);
                    intent.putExtra("credentialIds", mDatas.get(position).getCredentialIds());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }

            case R.id.iv_search: {
                // Blanking both months lets the confirm button tell whether a picker set them: a
                // month still empty there falls back to the current month.
                startMonth = endMonth = "";
                showSelectChoicePopWindow(v);
                break;
            }
        }
    }

    /**
     * 显示选择列表的弹出窗
     *
     * @param v
     */
    private void showSelectChoicePopWindow(View v) {

        // The constructor inflates the popup layout into choiceSelectView, so the lookups of the
        // pickers and the button below only work after this line.
        final ChoiceSelectPopWindow choiceSelectPopWindow = new ChoiceSelectPopWindow(this);
        choiceSelectPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                choiceSelectPopWindow.backgroundAlpha(TicketJiaojieActivity.this, 1);
            }
        });
        // The activity window is half-faded while the popup shows; the dismiss listener above puts
        // alpha back to 1 however the popup closes.
        choiceSelectPopWindow.backgroundAlpha(this, 0.5f);
        choiceSelectPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        //初始化pickerView的内容
        startPickerView = (PickerView) choiceSelectView.findViewById(R.id.pv_pro_name);
        endPickerView = (PickerView) choiceSelectView.findViewById(R.id.pv_time);
        pick_sure = (Button) choiceSelectView.findViewById(R.id.bt_sure);

        Calendar calendar = Calendar.getInstance();
        final ArrayList<String> startMonthList = new ArrayList<String>();
        final ArrayList<String> endMonthList = new ArrayList<String>();
        final int year = calendar.get(Calendar.YEAR);
        // Zero-based month, which is also the index of the current month in the twelve-entry lists
        // built next, so setSelected(month) starts both pickers on it; e.g. index 7 selects the
        // entry ending in -08.
        final int month = calendar.get(Calendar.MONTH);
        //把年份装成 ：2015-08 形式
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                startMonthList.add(year + "-" + "0" + i);
                endMonthList.add(year + "-" + "0" + i);
            } else {
                startMonthList.add(year + "-" + i);
                endMonthList.add(year + "-" + i);
            }
        }

        //开始月份
        startPickerView.setData(startMonthList);
        startPickerView.setSelected(month);
        startPickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Writes straight into the activity field, replacing the blank set when the search
                // icon was tapped.
                startMonth = text;
            }
        });
        //结束月份
        endPickerView.setData(endMonthList);
        endPickerView.setSelected(month);
        endPickerView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                endMonth = text;
            }
        });

        pick_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // month + 1 turns the zero-based index back into the calendar month, giving the
                // same padded yyyy-MM string the picker shows as preselected.
                if (TextUtils.isEmpty(startMonth)) {
                    if (month + 1 < 10) {
                        startMonth = year + "-" + "0" + (month + 1);
                    } else {
                        startMonth = year + "-" + (month + 1);
                    }
                }
                if (TextUtils.isEmpty(endMonth)) {
                    if (month + 1 < 10) {
                        endMonth = year + "-" + "0" + (month + 1);
                    } else {
                        endMonth = year + "-" + (month + 1);
                    }
                }

                // span is reset only when both ends match; a wider range leaves span at the value
                // it already had.
                if (startMonth.equalsIgnoreCase(endMonth)) {
                    span = "1";//一个月的时间
                }

                //开始月
                String pickStartMonthStr = startMonth.substring(startMonth.indexOf("-") + 1);
                int pickStartMonth = Integer.parseInt(pickStartMonthStr);
                //结束月
                String pickEndMonthStr = endMonth.substring(endMonth.indexOf("-") + 1);
                int pickEndMonth = Integer.parseInt(pickEndMonthStr);
                if (pickStartMonth > pickEndMonth) {
                    Toast.makeText(mContext, "结束月份不能小于起始月份!", Toast.LENGTH_SHORT).show();
                } else {
                    // The old rows are removed before the new request, and the list is told so.
                    if (mDatas.size() > 0) {
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // The chosen range is stored so that onRestart fetches the same months again.
                    begintime = startMonth;
                    endtime = endMonth;

                    Log.i("Tu", "startMonth : " + startMonth);
                    Log.i("Tu", "endMonth : " + endMonth);
                    getDatas(startMonth, endMonth);
                    // Dismissing triggers the listener that restores full window alpha.
                    choiceSelectPopWindow.dismiss();
                }
            }
        });

    }

    /**
     * 获得数据
     *
     * @param begintime
     * @param endtime
     */
    private void getDatas(final String begintime, final String endtime) {
        // A non-cancelable loading dialog blocks the screen while the request runs; the OK branch,
        // the error branch and the JSONException handler below each dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCancelable(false);
        dialog.show();
        // Replacing the content after show keeps AlertDialog from laying its own default content
        // over this custom layout while it is created.
        dialog.setContentView(R.layout.nulldialogbackgrount);
        TextView textView = (TextView) dialog.findViewById(R.id.nulltext);
        textView.setText("正在加载数据,请稍候...");

        new Thread() {

            @Override
            public void run() {
                // The variable first holds the request URL, with session id, user id and the
                // yyyy-MM range, plus itemId only when the intent supplied one; it is then
                // overwritten by the response text.
                String json = API.httpurl + urlString + "?userSessionId="
                        + userSessionId + "&userId=" + oaUserId
                        + "&begintime=" + begintime + "&endtime=" + endtime;
                if (itemId != null) {
                    json += "&itemId=" + itemId;
                }
                json = JsonUtils.getJsonString(json);
                Log.i("Tu", " json :::-- " + json);
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    // The reply is a JSON array: element 0 is the status, compared without case,
                    // element 1 a message shown on failure, element 2 the array of record objects.
                    if ("OK".equalsIgnoreCase(jsonArray.getString(0))) {
                        dialog.dismiss();
                        ArrayList<TicketItemBean> datas = new ArrayList<TicketItemBean>();
                        JSONArray jsonArray1 = jsonArray.getJSONArray(2);
                        // An empty result still falls through to posting an empty list, so the
                        // handler binds an empty adapter and the list shows no rows along with the
                        // toast.
                        if (jsonArray1.length()==0){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext,"没有数据!",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // Each field is read with getString or getJSONArray, which throw on a
                            // missing key; one incomplete record sends the whole reply to the
                            // catch, and no list is posted.
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            TicketItemBean ticketItemBean = new TicketItemBean();
                            ticketItemBean.setItemName(jsonObject.getString("itemName"));
                            ticketItemBean.setcId(jsonObject.getString("cId"));
                            ticketItemBean.setState(jsonObject.getString("state"));
                            ticketItemBean.setUploadAt(jsonObject.getString("uploadAt"));
                            ticketItemBean.setStatus(jsonObject.getString("status"));
                            JSONArray ja = jsonObject.getJSONArray("credentialcIds");
                            ArrayList<String> credentialIds = new ArrayList<String>();
                            // Credential ids are copied as strings; their count becomes the ticket
                            // amount shown in each row and passed to the detail screen.
                            for (int j = 0; j < ja.length(); j++) {
                                String credentialId = ja.getString(j);
                                credentialIds.add(credentialId);
                            }
                            ticketItemBean.setCredentialIds(credentialIds);
                            ticketItemBean.setItemId(jsonObject.getString("itemId"));

                            String memo = jsonObject.getString("memo");
                            ticketItemBean.setMemo(memo);
                            // Rows go to this request's own list, not to the one the adapter shows.
                            datas.add(ticketItemBean);
                        }

                        Message msg = Message.obtain();
                        msg.what = FLAG_START_COMING;
                        // The new list is posted, and the handler binds a new adapter to it on
                        // the main thread.
                        msg.obj = datas;
                        handler.sendMessage(msg);


                    } else {
                        dialog.dismiss();
                        // On a non-OK status the server message at index 1 is shown as a toast,
                        // posted to the UI thread because a Toast needs a thread with a looper.
                        final String toastStr = jsonArray.getString(1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the detail screen or from the background reloads the records over the
        // last confirmed begintime and endtime, and reloads the project lists.
        initContent();
    }

    /**
     * Wraps one posted record list by reference, so clearing mDatas in the activity empties what
     * it shows when both refer to the same list.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<TicketItemBean> mDatas;

        public MyAdapter(ArrayList<TicketItemBean> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions; no stable ids are taken from the records.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new row inflates the layout once and caches its child
            // views in a ViewHolder tag, while a recycled row reuses that holder, so every field
            // below must be set again for the new position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_ticket_jiaojie_list_item, parent, false);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.tv_pro_name = (TextView) convertView.findViewById(R.id.tv_pro_name);
                holder.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
                holder.iv_ticket_img = (ImageView) convertView.findViewById(R.id.iv_ticket_img);
                holder.tv_ticket_amount = (TextView) convertView.findViewById(R.id.tv_ticket_amount);
                holder.tv_jiaojie_time = (TextView) convertView.findViewById(R.id.tv_jiaojie_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mDatas != null && mDatas.size() > 0) {
                //状态：1-->开始 2-->等待 3-->结束 4-->未通过
                String state = mDatas.get(position).getState();
                switch (state) {
                    case "1":
                        holder.iv_status.setImageResource(R.drawable.starting);
                        break;
                    case "2":
                        holder.iv_status.setImageResource(R.drawable.waiting);
                        break;
                    case "3":
                        holder.iv_status.setImageResource(R.drawable.finished);
                        break;
                    case "4":
                        holder.iv_status.setImageResource(R.drawable.un_passed);
                        break;
                    default:
                        // An unknown state clears the icon so a recycled row does not keep the
                        // previous row's status image.
                        holder.iv_status.setImageDrawable(null);
                        break;
                }
                holder.tv_pro_name.setText(mDatas.get(position).getItemName());
                holder.tv_memo.setText(mDatas.get(position).getMemo());
                holder.iv_ticket_img.setImageResource(R.drawable.ticket_pic);
                // The count is made a string first; setText with a bare int would look it up as a
                // string resource id.
                holder.tv_ticket_amount.setText("" + mDatas.get(position).getCredentialIds().size());

                String time = mDatas.get(position).getUploadAt();
                holder.tv_jiaojie_time.setText(time);
            }

            return convertView;
        }

    }

    /**
     * Caches the six child views of a list row so getView looks them up only when the row is first
     * inflated.
     */
    class ViewHolder {
        ImageView iv_status;
        TextView tv_pro_name;
        TextView tv_memo;
        ImageView iv_ticket_img;
        TextView tv_ticket_amount;
        TextView tv_jiaojie_time;
    }

    /**
     * Bottom sheet for choosing the month range; the constructor stores its inflated root in the
     * activity's choiceSelectView field, which the caller reads right after construction.
     */
    class ChoiceSelectPopWindow extends PopupWindow {

        public ChoiceSelectPopWindow(final Activity context) {
            PopupWindow popupWindow = new PopupWindow(mContext);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            choiceSelectView = inflater.inflate(
                    R.layout.pop_choice_select_window, null);
            // Full width and content height make the sheet a strip across the bottom when shown
            // with Gravity.BOTTOM.
            setContentView(choiceSelectView);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable with a transparent background drawable, so the popup takes focus while
            // drawing no frame of its own.
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.mypopwindow_anim_style);
            // On release, a touch above the top edge of the ll_pop_search_window panel closes the
            // popup and sets alpha back to 1, otherwise the dim stays; e.g. with the panel's top
            // at 300 px, a release at y 120 closes it. Returning true consumes every touch on the
            // root view.
            choiceSelectView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int height = choiceSelectView.findViewById(
                            R.id.ll_pop_search_window).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                            backgroundAlpha(context, 1);
                        } else {
                            backgroundAlpha(context, 0.5f);
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * 设置添加屏幕的背景透明度
         *
         * @param bgAlpha
         */
        public void backgroundAlpha(Activity context, float bgAlpha) {
            // Changes the alpha of the whole activity window, 1 fully opaque and 0.5 half
            // transparent while the popup is up; the new attributes take effect only once
            // setAttributes is called.
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = bgAlpha; // 0.0-1.0
            context.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        }
    }


}
