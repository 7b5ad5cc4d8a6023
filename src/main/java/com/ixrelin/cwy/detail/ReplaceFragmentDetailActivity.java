/*
 * Shows one invoice read-only. onCreate finds the seven text views, takes the serialized
 * InvoiceDataInfo from the "data" extra and copies its fields into the views. The order matters
 * because setText reads both the views from initView and the info from getData.
 */
package com.ixrelin.cwy.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.info.InvoiceDataInfo;

/**
 * 待审批发票详情页面
 */
public class ReplaceFragmentDetailActivity extends AppCompatActivity {

    /**
     * 发票单位
     */
    private TextView tv_replace_detail_drawee;
    /**
     * 货物名称
     */
    private TextView tv_replace_detail_name;
    /**
     * 数量
     */
    private TextView tv_replace_detail_number;
    /**
     * 计量单位
     */
    private TextView tv_replace_detail_measurement;
    /**
     * 单价
     */
    private TextView tv_replace_detail_unit;
    /**
     * 金额
     */
    private TextView tv_replace_detail_total;
    /**
     * 备注
     */
    private TextView tv_replace_detail_other;
    /**
     * 数据
     */
    private InvoiceDataInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_fragment_detail);

        initView();
        getData();
        setText();
    }

    /**
     * 设置数据
     */
    private void setText() {
        // Six values go through toString, so those getters must return non-null. The remarks are
        // passed to setText as returned, without toString.
        tv_replace_detail_drawee.setText(info.getTicketUnit().toString());
        tv_replace_detail_name.setText(info.getNameOfGoods().toString());
        tv_replace_detail_number.setText(info.getNumber().toString());
        tv_replace_detail_measurement.setText(info.getMeasurementUnit().toString());
        tv_replace_detail_unit.setText(info.getUnitPrice().toString());
        tv_replace_detail_total.setText(info.getTotal().toString());
        tv_replace_detail_other.setText(info.getRemarks());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_replace_detail_drawee = (TextView) findViewById(R.id.tv_replace_detail_drawee);
        tv_replace_detail_name = (TextView) findViewById(R.id.tv_replace_detail_name);
        tv_replace_detail_number = (TextView) findViewById(R.id.tv_replace_detail_number);
        tv_replace_detail_measurement = (TextView) findViewById(R.id.tv_replace_detail_measurement);
        tv_replace_detail_unit = (TextView) findViewById(R.id.tv_replace_detail_unit);
        tv_replace_detail_total = (TextView) findViewById(R.id.tv_replace_detail_total);
        tv_replace_detail_other = (TextView) findViewById(R.id.tv_replace_detail_other);
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Requires extras holding a Serializable InvoiceDataInfo under "data"; a missing bundle
        // throws here.
        info = (InvoiceDataInfo) getIntent().getExtras().getSerializable("data");
    }
}
