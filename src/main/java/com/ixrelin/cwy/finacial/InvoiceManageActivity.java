/*
 * Shows invoices in two swipeable pages, ReplaceFragment first and AlreadyFragment second, with a
 * tab label above each. Tapping a label moves the pager. The pager's page-change listener then
 * moves the underline, swaps the label colours and shows the new-invoice button only on the first
 * page. initView, setClick and initPageAdapter run in onCreate and again in every onResume, so
 * each return to this screen rebuilds both fragments and starts again on page 0.
 */
package com.ixrelin.cwy.finacial;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.StatusBarCompat;
import com.ixrelin.cwy.detail.AlreadyFragment;
import com.ixrelin.cwy.detail.NewInvoiceDetailActivity;
import com.ixrelin.cwy.detail.ReplaceFragment;
import com.ixrelin.cwy.finacial.adapter.InvoiceFragmentAdapter;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

public class InvoiceManageActivity extends FragmentActivity {
    private String mark = "invoiceActivity";
    private ArrayList<Fragment> fragmentList;
    private ViewPager viewPager;
    private ImageView iv_bottom_line1,iv_bottom_line2;
    private int currIndex = 0;//当前页卡编号
    private int bottomLineWidth;//底部线的宽度
    private TextView tv_replace_invoice,tv_already_invoice;
    private int position_one;
    private int position_two;
    private ImageView iv_invoice_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // The translucent status bar is available only from KitKat on; StatusBarCompat tints
            // it with the main colour once the layout is set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Has to come before setContentView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示系统的标题栏
            ZhugeSDK.getInstance().track(getApplicationContext(), "发票管理");
        setContentView(R.layout.activity_invoice_manage);
        StatusBarCompat.compat(this, getResources().getColor(R.color.color_main));

        initView();
        setClick();
        initPageAdapter();
    }


    /**
     * Relies on initView having just made an empty fragmentList, so the list holds exactly two
     * fragments: index 0 is replace and index 1 is already. These indexes match the page numbers
     * used by both listeners.
     */
    private void initPageAdapter() {
        ReplaceFragment replaceFragment = ReplaceFragment.newInstance("1");
        AlreadyFragment alreadyFragment = AlreadyFragment.newInstance("2");

        fragmentList.add(replaceFragment);
        fragmentList.add(alreadyFragment);

        viewPager.setAdapter(new InvoiceFragmentAdapter(getSupportFragmentManager(),
                fragmentList));
        // On a new adapter, page 0 is already current, so onPageSelected does not fire for it. The
        // underlines, the new-invoice button and the second tab's colour are set by hand here.
        viewPager.setCurrentItem(0);
        iv_bottom_line1.setVisibility(View.VISIBLE);
        iv_bottom_line2.setVisibility(View.INVISIBLE);
        iv_invoice_item.setVisibility(View.VISIBLE);
        tv_already_invoice.setTextColor(getResources().getColor(R.color.color_black));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }


    private void setClick() {
        tv_replace_invoice.setOnClickListener(new MyOnClickListener(0));
        tv_already_invoice.setOnClickListener(new MyOnClickListener(1));
        iv_invoice_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "mark" extra passes this activity's tag string to the detail screen.
                Intent intent = new Intent(InvoiceManageActivity.this, NewInvoiceDetailActivity.class);
                intent.putExtra("mark", mark);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager)findViewById(R.id.viewpager_invoice);
        iv_bottom_line1 = (ImageView)findViewById(R.id.iv_bottom_line1);
        iv_bottom_line2 = (ImageView)findViewById(R.id.iv_bottom_line2);
        iv_invoice_item = (ImageView)findViewById(R.id.iv_new_invoice_item);

        tv_replace_invoice = (TextView)findViewById(R.id.tv_replace_invoice);
        tv_already_invoice = (TextView)findViewById(R.id.tv_already_invoice);
        // The first label starts in the main colour here; initPageAdapter sets the second one to
        // black.
        tv_replace_invoice.setTextColor(getResources().getColor(R.color.color_main));

        // A fresh list on each call keeps the repeated onResume setup from adding more pages.
        fragmentList = new ArrayList<>();


    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // onResume also runs right after onCreate, so on first launch the views, listeners and
        // adapter are set up twice.
        initView();
        setClick();
        initPageAdapter();
        Log.e(mark,"start onResume~~~");
    }

    /**
     * pager的变化的接口
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Position 1 hides the new-invoice button and position 0 shows it; with two pages no other
         * position occurs. The switch then puts the underline and main colour on the selected
         * label and black on the other.
         */
        public void onPageSelected(int position) {
            Log.i("position",String.valueOf(position));
            if (position == 1) {
                iv_invoice_item.setVisibility(View.INVISIBLE);
            } else if (position == 0) {
                iv_invoice_item.setVisibility(View.VISIBLE);
            }
            switch (position) {
                case 0:
                    iv_bottom_line1.setVisibility(View.VISIBLE);
                    iv_bottom_line2.setVisibility(View.INVISIBLE);

                    tv_replace_invoice.setTextColor(getResources().getColor(R.color.color_main));
                    tv_already_invoice.setTextColor(getResources().getColor(R.color.color_black));

                    break;
                case 1:
                    iv_bottom_line1.setVisibility(View.INVISIBLE);
                    iv_bottom_line2.setVisibility(View.VISIBLE);

                    tv_replace_invoice.setTextColor(getResources().getColor(R.color.color_black));
                    tv_already_invoice.setTextColor(getResources().getColor(R.color.color_main));

                    break;
            }

        }
    }

    /**
     * Each listener holds the page index for one label; moving to a different page fires
     * onPageSelected, which does the styling.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    };

    /**
     * Public, void and taking one View, the form a layout's onClick attribute needs to bind it.
     */
    public void GoBack(View v){
        this.finish();
    }
}
