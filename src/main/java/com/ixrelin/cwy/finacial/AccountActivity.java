/*
 * Shows two paged ledgers, cash and bank, each with its own year and month picker, and loads both
 * for the current month on start. onCreate inflates both pages into map_data, which also supplies
 * the indicator titles. It stores each page's start and end text views and list in mapsday or
 * mapsbank, then passes those maps with a year-month string to GetAccountData. The selected bank
 * lives in the bank field: it starts as the first entry of the "banks" extra, and initBank2
 * replaces it for every later bank query made by initBank1 or initContent.
 */
package com.ixrelin.cwy.finacial;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.FinacialDate;
import com.ixrelin.cwy.common.PopBank;
import com.ixrelin.cwy.finacial.datas.AllBanks;
import com.ixrelin.cwy.finacial.datas.GetAccountData;
import com.ixrelin.cwy.home.tabview.ViewPagerIndicatorViewAccount;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 金融界面的日记账/银行日记账的对应界面
 *
 */
public class AccountActivity extends MyActivity {
    /**
     * 现金日记账的listView(对应于map_data中的第一页);
     **/
    ListView lv_day;
    /**
     * 银行日记账的listView(对应于map_data中的第二页);
     **/
    ListView lv_bank;

    /**
     * 可供选择的银行集合;
     **/
    public List<String> banks;
    /**
     * 所需查询的银行;
     **/
    public String bank;

    /**
     * 选择银行的弹出框;
     **/
    private PopBank popBank;
    /**
     * 存储VeiwPage的子界面的集合,同时存储PagerIndicator的Text;
     **/
    private final Map<String, View> map_data = new LinkedHashMap<String, View>();
    /**
     * 日记账的控件集合;
     **/
    public Map<String, View> mapsday = new HashMap<>();
    /**
     * 银行日记账的控件集合;
     **/
    public Map<String, View> mapsbank = new HashMap<>();

    /**
     * 银行图标;
     **/
    private ImageView iv_account_bank;

    /**
     * Year, month and period-bound text views of the two pages; Mypage1 and Mypage2 assign them,
     * so they stay null until initMap runs.
     */
    private TextView day_year, day_month, day_start, day_end, bank_year,
            bank_month, bank_start, bank_end;
    LinearLayout ll_day, ll_bank;
    private LinearLayout ll_account_bank;

    /**
     * Date picker popup; a new one is built on every click of either date row.
     */
    private FinacialDate finacialDate;
    /**
     * 现金日记账/银行日记账的ViewPager;
     **/
    private ViewPagerIndicatorViewAccount viewpage_account;

    /**
     * Year-month string; onCreate fills it from the cash page, and the bank-button click refills
     * it from the bank page.
     */
    String time;
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZhugeSDK.getInstance().track(getApplicationContext(),"日记账");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_finacial_account);
        // Runs before initBank, which looks up the first bank's logo in AllBanks.allBank.
        AllBanks.AllBank();
        // banks must hold at least one entry, because initBank reads banks.get(0).
        banks = (List<String>) getIntent().getExtras().get("banks");
        // Must come first: it inflates both pages and assigns day_year, ll_day and the other
        // widgets that setupLayout, initDate and the time string below use.
        initMap();
        viewpage_account = (ViewPagerIndicatorViewAccount) findViewById(R.id.viewpage_account);
        initBank();
        viewpage_account.setupLayout(map_data,ll_account_bank);
        // initDate fills day_year and day_month, so the time string below can only be built after
        // it.
        initDate();
        time = day_year.getText().toString() + "-" + day_month.getText().toString();
        initContent(time);

    }

    // 初始化界面数据;
    public void initContent(String time) {
        // Both queries use the same month; the bank query also passes the bank chosen in initBank
        // or initBank2.
        GetAccountData.getDayData(AccountActivity.this, time, mapsday);
        GetAccountData.getBankData(AccountActivity.this, time, mapsbank, bank);
    }

    // 查询日记账的
    public void initDay(String time) {
        GetAccountData.getDayData(this,time,mapsday);

    }

    public void initBank1(String time) {
        GetAccountData.getBankData(AccountActivity.this, time, mapsbank, bank);
    }

    /**
     * Storing the bank here makes later initBank1 and initContent calls query this same bank.
     */
    public void initBank2(String time, String bank) {
        this.bank = bank;
        GetAccountData.getBankData(AccountActivity.this, time, mapsbank, bank);
    }

    // 返回上一页面;
    public void GoBack(View v) {
        finish();
    }

    /**
     * 初始化日期控件;
     */
    public void initDate() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the calendar month, and values below 9
        // (January to September) get a leading zero; for example MONTH 2 shows "03", while MONTH
        // 10 shows "11".
        if (c.get(Calendar.MONTH) < 9) {
            day_month.setText("0" + (c.get(Calendar.MONTH) + 1));
            bank_month.setText("0" + (c.get(Calendar.MONTH) + 1));
        } else {
            day_month.setText(String.valueOf(c.get(Calendar.MONTH) + 1));
            bank_month.setText(String.valueOf(c.get(Calendar.MONTH) + 1));
        }
        day_year.setText(String.valueOf(c.get(Calendar.YEAR)));
        bank_year.setText(String.valueOf(c.get(Calendar.YEAR)));
        ll_day.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finacialDate = new FinacialDate(3, AccountActivity.this,
                        day_year, day_month);
                // Places the picker at the list's top edge on screen, with x fixed at 0.
                int[] pos = new int[2];
                lv_day.getLocationOnScreen(pos);
                finacialDate
                        .showAtLocation(lv_day, Gravity.NO_GRAVITY, 0, pos[1]);
            }
        });
        ll_bank.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finacialDate = new FinacialDate(4, AccountActivity.this,
                        bank_year, bank_month);
                int[] pos = new int[2];
                lv_bank.getLocationOnScreen(pos);
                finacialDate.showAtLocation(lv_bank, Gravity.NO_GRAVITY, 0, pos[1]);
            }
        });
    }

    /**
     * 初始化选择银行的按钮;
     */
    private void initBank() {
        ll_account_bank = (LinearLayout) findViewById(R.id.ll_account_bank);
        iv_account_bank = (ImageView) findViewById(R.id.iv_account_bank);
        // banks.get(0) throws on an empty list.
        bank = banks.get(0);
        iv_account_bank.setImageResource(AllBanks.allBank.get(bank).bankLogo);
        ll_account_bank.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads the bank page's own year and month, which may differ from the cash page,
                // and hands them to PopBank along with the bank icon and the bank list.
                time = bank_year.getText().toString()+"-"+bank_month.getText().toString();
                popBank = new PopBank(AccountActivity.this, iv_account_bank,
                        banks, time);
                int[] pos = new int[2];
                viewpage_account.getLocationOnScreen(pos);
                // An x of wmWidth minus the popup width puts the popup's right edge at wmWidth,
                // level with the top of the ViewPager.
                popBank.showAtLocation(viewpage_account, Gravity.NO_GRAVITY,
                        wmWidth - popBank.getWidth(), pos[1]);
            }
        });
    }

    // 初始化存放子界面的集合;
    private void initMap() {
        // LinkedHashMap keeps insertion order, so the cash page is first and the bank page second;
        // the keys double as the tab titles.
        map_data.put("现金日记账", Mypage1());
        map_data.put("银行日记账", Mypage2());
    }

    // 初始化日记账界面;
    private View Mypage1() {
        View vv = LayoutInflater.from(this).inflate(
                R.layout.finacial_account_day, null);
        lv_day = (ListView) vv.findViewById(R.id.account_day_list);
        day_year = (TextView) vv.findViewById(R.id.tv_account_day_year);
        day_month = (TextView) vv.findViewById(R.id.tv_account_day_month);
        day_start = (TextView) vv.findViewById(R.id.tv_account_day_start);
        day_end = (TextView) vv.findViewById(R.id.tv_account_day_end);
        ll_day = (LinearLayout) vv.findViewById(R.id.ll_account_day);
        // The "start", "end" and "day" keys are how GetAccountData reaches this page's widgets;
        // the bank page uses "bank" for its list instead.
        mapsday.put("start", day_start);
        mapsday.put("end", day_end);
        mapsday.put("day", lv_day);
        return vv;
    }

    // 初始化银行日记账的界面;
    private View Mypage2() {
        View vv = LayoutInflater.from(this).inflate(
                R.layout.finacial_account_bank, null);
        lv_bank = (ListView) vv.findViewById(R.id.account_bank_list);
        bank_year = (TextView) vv.findViewById(R.id.tv_account_bank_year);
        bank_month = (TextView) vv.findViewById(R.id.tv_account_bank_month);
        bank_start = (TextView) vv.findViewById(R.id.tv_account_bank_start);
        bank_end = (TextView) vv.findViewById(R.id.tv_account_bank_end);
        ll_bank = (LinearLayout) vv.findViewById(R.id.ll_account_bank);

        mapsbank.put("start", bank_start);
        mapsbank.put("end", bank_end);
        mapsbank.put("bank", lv_bank);
        return vv;
    }

}
