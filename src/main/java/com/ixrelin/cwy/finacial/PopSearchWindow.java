/*
 * A popup with a month field, a confirm button and a list of the months of the current year up to
 * the current one. The caller's click listener goes to the button and its item listener to the
 * list. The month strings live in the public static months list, which each new popup rebuilds and
 * the adapter reads on every call. A touch lifted above ll_pop_search_window closes the popup.
 */
package com.ixrelin.cwy.finacial;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrelin.cwy.R;

import java.util.ArrayList;
import java.util.Calendar;

public class PopSearchWindow extends PopupWindow {

    /**
     * Shared by all instances and replaced by each constructor, so it always holds the list of the
     * most recently built popup.
     */
    public static ArrayList<String> months;
    private View mSearchWindow;
    private Button bt_sure;
    private EditText et_month_among;
    private ListView listView1;

    private BaseAdapter mAdapter;

    public PopSearchWindow(Activity context, View.OnClickListener onClickListener,
                           AdapterView.OnItemClickListener onItemClickListener,int index) {
        super(context);
        months = getMonths();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSearchWindow = inflater.inflate(R.layout.pop_search_window,null);

        et_month_among = (EditText)mSearchWindow.findViewById(R.id.et_month_among);
        listView1 = (ListView)mSearchWindow.findViewById(R.id.listView1);
        listView1.setAdapter(new ArrayAdapter<String>(context,R.layout.list_item_textview, months));
        listView1.setOnItemClickListener(onItemClickListener);

        mAdapter = new MyAdpater(inflater);
        // MyAdpater draws each month into the tv_month view of list_item_textview.
        listView1.setAdapter(mAdapter);

        bt_sure = (Button)mSearchWindow.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(onClickListener);

        //设置View;
        setContentView(mSearchWindow);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        mSearchWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is measured in mSearchWindow's coordinates, the same frame as event.getY.
                // An ACTION_UP above that layout dismisses the popup, and returning true consumes
                // every touch.
                int height = mSearchWindow.findViewById(R.id.ll_pop_search_window).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Calendar.MONTH counts from 0, so the bound month+2 makes i1 run from 1 to the current month.
     * Example: in May MONTH is 4, so i1 runs from 1 to 5, giving YEAR-01 through YEAR-05. The
     * method also assigns the static field itself.
     */
    private ArrayList<String> getMonths() {
        months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        Log.i("Tu","month : " + month);
        for (int i1 = 1; i1 <month+2;i1++){
            String month_str = "";
            // Months below 10 get a leading zero, so 3 becomes "03" while 11 stays "11".
            if (i1<10){
                month_str = "0"+i1;
            } else {
                month_str = ""+i1;
            }
            months.add(year+"-"+month_str);
        }
        return months;
    }

    class MyAdpater extends BaseAdapter{
        LayoutInflater inflater;
        MyAdpater(LayoutInflater inflater){
            this.inflater = inflater;
        }
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused when one is given; tv_month is looked up on each bind
            // because no holder is kept.
            if (convertView==null){
                convertView = inflater.inflate(R.layout.list_item_textview,parent,false);
            }
            TextView tv_month = (TextView)convertView.findViewById(R.id.tv_month);
            tv_month.setText(months.get(position));
            return convertView;
        }
    }


}
