/*
 * Shows one invoice form in two modes chosen by the "mark" extra. With "fragment" or
 * "alreadyFragment", the fields are filled from a serialized InvoiceDataInfo; with any other mark
 * they start empty for a new entry. In "alreadyFragment" mode the form is read-only: the submit
 * image is hidden, the handler rows are shown and every edit field loses focus. onCreate runs
 * initView, getData, setListener and then setText, so the views and the mark exist before anything
 * reads them. On submit, the current field text is collected and handed to UpLoadInvoiceData
 * together with the invoice id and the mark.
 */
package com.ixrelin.cwy.detail;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.common.StatusBarCompat;
import com.ixrelin.cwy.detail.data.UpLoadInvoiceData;
import com.ixrelin.cwy.info.InvoiceDataInfo;

/**
 * 新发票详情页
 *
 */
public class NewInvoiceDetailActivity extends Activity {

    /**
     * 发票单位
     */
    private EditText et_new_invoice_ticket;
    /**
     * 货物名称
     */
    private EditText et_new_invoice_name;
    /**
     * 数量
     */
    private EditText et_new_invoice_number;
    /**
     * 计量单位
     */
    private EditText et_new_invoice_measurement;
    /**
     * 单价
     */
    private EditText et_new_invoice_unitPrice;
    /**
     * 金额
     */
    private EditText et_new_invoice_total;
    /**
     * 备注
     */
    private EditText et_new_invoice_other;
    /**
     * 提交
     */
    private ImageView iv_new_invoice_refer;
    /**
     * 经办人姓名
     */
    private TextView tv_invoice_deal_name;
    /**
     * 经办人电话
     */
    private TextView tv_invoice_deal_telephone;
    /**
     * 经办时间
     */
    private TextView tv_invoice_deal_time;
    /**
     * 标题
     */
    private TextView new_invoice_title;
    /**
     * 传过来的参数
     */
    private String mark;
    /**
     * 经办日期字符串
     */
    private String data;
    /**
     * 经办时间
     */
    String time;
    /**
     * Invoice passed in the intent; it is only assigned when mark is "fragment" or
     * "alreadyFragment" and is null otherwise.
     */
    private InvoiceDataInfo dataInfo;
    /**
     * 经办人布局
     */
    private LinearLayout ll_new_invoice_name,ll_new_invoice_telephone,ll_new_invoice_time;
    /**
     * 参数
     */
    private String invoiceId,ticket,name,number,measurement,unitPrice,total,other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent, and StatusBarCompat then applies
        // the main colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // requestWindowFeature has to come before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_invoice_detail);
        StatusBarCompat.compat(this, getResources().getColor(R.color.color_main));

        // initView must run first because setListener and setText use the views it finds. getData
        // must run before the mark check because it is what assigns mark.
        initView();
        getData();
        setListener();
        if (mark.equals("fragment") || mark.equals("alreadyFragment")){
            setText();
        }
    }
    /**
     * 初始化控件
     */
    private void initView() {
        et_new_invoice_ticket = (EditText) findViewById(R.id.et_new_invoice_ticket);
        et_new_invoice_name = (EditText) findViewById(R.id.et_new_invoice_name);
        et_new_invoice_number = (EditText) findViewById(R.id.et_new_invoice_number);
        et_new_invoice_measurement = (EditText) findViewById(R.id.et_new_invoice_measurement);
        et_new_invoice_unitPrice = (EditText) findViewById(R.id.et_new_invoice_unitPrice);
        et_new_invoice_total = (EditText) findViewById(R.id.et_new_invoice_total);
        et_new_invoice_other = (EditText) findViewById(R.id.et_new_invoice_other);
        iv_new_invoice_refer = (ImageView) findViewById(R.id.iv_new_invoice_refer);
        tv_invoice_deal_name = (TextView) findViewById(R.id.tv_invoice_deal_name);
        tv_invoice_deal_telephone = (TextView) findViewById(R.id.tv_invoice_deal_telephone);
        tv_invoice_deal_time = (TextView) findViewById(R.id.tv_invoice_deal_time);
        ll_new_invoice_name = (LinearLayout) findViewById(R.id.ll_new_invoice_name);
        ll_new_invoice_telephone = (LinearLayout) findViewById(R.id.ll_new_invoice_telephone);
        ll_new_invoice_time = (LinearLayout) findViewById(R.id.ll_new_invoice_time);
        new_invoice_title = (TextView) findViewById(R.id.new_invoice_title);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Each click rereads all edit fields, so the upload always sends the text showing at that
        // moment.
        iv_new_invoice_refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReferData();
                // Only the "fragment" edit mode takes the id from the existing invoice; otherwise
                // invoiceId keeps its default null.
                if (mark.equals("fragment")){
                    invoiceId = dataInfo.getInvoiceId().toString();
                }
                UpLoadInvoiceData.upLoadInvoiceData(NewInvoiceDetailActivity.this,invoiceId,ticket,name,number,measurement,unitPrice,total,other,mark);
            }
        });
    }
    /**
     * Copies the text of the seven edit fields into the String fields that the upload call reads.
     */
    private void getReferData() {
        other = et_new_invoice_other.getText().toString();
        ticket = et_new_invoice_ticket.getText().toString();
        name = et_new_invoice_name.getText().toString();
        number = et_new_invoice_number.getText().toString();
        measurement = et_new_invoice_measurement.getText().toString();
        unitPrice = et_new_invoice_unitPrice.getText().toString();
        total = et_new_invoice_total.getText().toString();
    }
    /**
     * 设置文本
     */
    private void setText() {
        // Read-only mode keeps the first ten characters of the handle date, which needs a string
        // at least ten characters long. It also hides submit, shows the handler rows and freezes
        // every edit field.
        if (mark.equals("alreadyFragment")){
            time = data.substring(0,10);
            iv_new_invoice_refer.setVisibility(View.INVISIBLE);
            ll_new_invoice_name.setVisibility(View.VISIBLE);
            ll_new_invoice_telephone.setVisibility(View.VISIBLE);
            ll_new_invoice_time.setVisibility(View.VISIBLE);
            et_new_invoice_ticket.setFocusable(false);
            et_new_invoice_name.setFocusable(false);
            et_new_invoice_number.setFocusable(false);
            et_new_invoice_measurement.setFocusable(false);
            et_new_invoice_unitPrice.setFocusable(false);
            et_new_invoice_total.setFocusable(false);
            et_new_invoice_other.setFocusable(false);
        }
        // Each getter result is converted with toString, so every one of these getters must return
        // non-null.
        et_new_invoice_ticket.setText(dataInfo.getTicketUnit().toString());
        et_new_invoice_name.setText(dataInfo.getNameOfGoods().toString());
        et_new_invoice_number.setText(dataInfo.getNumber().toString());
        et_new_invoice_measurement.setText(dataInfo.getMeasurementUnit().toString());
        et_new_invoice_unitPrice.setText(dataInfo.getUnitPrice().toString());
        et_new_invoice_total.setText(dataInfo.getTotal().toString());
        et_new_invoice_other.setText(dataInfo.getRemarks().toString());
        tv_invoice_deal_name.setText(dataInfo.getHandleUser().toString());
        tv_invoice_deal_telephone.setText(dataInfo.getHandleUserPhone().toString());
        tv_invoice_deal_time.setText(time);
        new_invoice_title.setText("详情");
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The intent must carry extras with a String under "mark"; a missing bundle or key fails
        // here or at the equals calls below.
        mark = (String) getIntent().getExtras().get("mark");
        if (mark.equals("fragment") || mark.equals("alreadyFragment")){
            // "data" is read only in the two detail modes, and its handle date is kept as a string
            // for setText to cut.
            dataInfo = (InvoiceDataInfo) getIntent().getExtras().getSerializable("data");
            data = dataInfo.getHandleDate().toString();
        }
    }
    /**
     * 返回键
     * @param view
     */
    public void GoBack(View view) {
        finish();
    }
}
