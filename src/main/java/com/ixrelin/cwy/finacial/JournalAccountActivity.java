/*
 * Shows cash and bank journals as two pages of a ViewPager, built with the same fragment adapter
 * as the invoice screen. Two labels move the pager, and a page-change listener moves the indicator
 * and the label colours. Unlike the invoice screen, the pages are built only once, in onCreate.
 */
package com.ixrelin.cwy.finacial;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.StatusBarCompat;
import com.ixrelin.cwy.detail.BankJournalFragment;
import com.ixrelin.cwy.detail.CashJournalFragment;
import com.ixrelin.cwy.finacial.adapter.InvoiceFragmentAdapter;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

public class JournalAccountActivity extends FragmentActivity {

    private ViewPager journalPager;
    private ArrayList<Fragment> fragments;
    private ImageView iv_journal_left,iv_journal_right;
    private TextView tv_cash_journal,tv_bank_journal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar exists only from KitKat on; StatusBarCompat then colours it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Has to run before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示系统的标题栏
        ZhugeSDK.getInstance().track(getApplicationContext(), "日记账");
        setContentView(R.layout.activity_journal_account);
        StatusBarCompat.compat(this, getResources().getColor(R.color.color_main));

        initView();
        setListener();
        initPagerAdapter();
    }

    /**
     * Page 0 is the cash journal and page 1 the bank journal, and the label listeners' indexes
     * depend on this order. On a new adapter page 0 is already current, so onPageSelected does not
     * run for it. The indicator is therefore set by hand, and the listener is attached only
     * afterwards.
     */
    private void initPagerAdapter() {
        CashJournalFragment cashJournalFragment = CashJournalFragment.newInstance("1");
        BankJournalFragment bankJournalFragment = BankJournalFragment.newInstance("2");

        fragments.add(cashJournalFragment);
        fragments.add(bankJournalFragment);

        journalPager.setAdapter(new InvoiceFragmentAdapter(getSupportFragmentManager(),
                fragments));
        journalPager.setCurrentItem(0);
        iv_journal_left.setVisibility(View.VISIBLE);
        iv_journal_right.setVisibility(View.INVISIBLE);
        journalPager.setOnPageChangeListener(new JournalOnPagerListener());
    }


    private void setListener() {
        tv_cash_journal.setOnClickListener(new MyOnClickListener(0));
        tv_bank_journal.setOnClickListener(new MyOnClickListener(1));

    }

    /**
     * Must follow setContentView. The cash label starts in the main colour; the bank label keeps
     * the colour the layout gives it until the first page change.
     */
    private void initView() {
        journalPager = (ViewPager)findViewById(R.id.vp_journal_account);
        iv_journal_left = (ImageView)findViewById(R.id.iv_journal_left);
        iv_journal_right = (ImageView)findViewById(R.id.iv_journal_right);
        tv_cash_journal = (TextView)findViewById(R.id.tv_cash_journal);
        tv_bank_journal = (TextView)findViewById(R.id.tv_bank_journal);
        tv_cash_journal.setTextColor(getResources().getColor(R.color.color_main));
        fragments = new ArrayList<Fragment>();
    }

    /**
     * Public, void and taking one View, the form a layout's onClick attribute needs.
     */
    public void GoBack(View v){
        this.finish();
    }

    public class JournalOnPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Shows the indicator under the selected label and hides the other one, then gives the
            // selected label the main colour and the other label black.
            switch (position){
                case 0:
                    iv_journal_left.setVisibility(View.VISIBLE);
                    iv_journal_right.setVisibility(View.INVISIBLE);
                    tv_cash_journal.setTextColor(getResources().getColor(R.color.color_main));
                    tv_bank_journal.setTextColor(getResources().getColor(R.color.color_black));
                    break;
                case 1:
                    iv_journal_left.setVisibility(View.INVISIBLE);
                    iv_journal_right.setVisibility(View.VISIBLE);
                    tv_bank_journal.setTextColor(getResources().getColor(R.color.color_main));
                    tv_cash_journal.setTextColor(getResources().getColor(R.color.color_black));
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Holds the page for one label. Changing pages fires onPageSelected, which does the styling;
     * tapping the label of the current page changes nothing.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            journalPager.setCurrentItem(index);
        }
    };
}
