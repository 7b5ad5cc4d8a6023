/*
 * A popup of month buttons that fills the screen width and sizes its height to its content. All
 * seven buttons report to the single click listener the caller passes in, which must tell them
 * apart by view id. A touch lifted above the month_layout area closes the popup.
 */
package com.ixrelin.cwy.finacial;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixrelin.cwy.R;

/**
 * 月份选择弹窗
 */
public class PopAngleMonth extends PopupWindow {
    private Button btn_1, btn_3, btn_6, btn_9, btn_12, btn_0,btn_qt;
    private View monthView;

    public PopAngleMonth(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout parameters are not applied;
        // the popup's own width and height are set below.
        monthView = inflater.inflate(R.layout.angle_months, null);
        // 设置View
        btn_0 = (Button) monthView.findViewById(R.id.bt_0);
        btn_3 = (Button) monthView.findViewById(R.id.bt_3);
        btn_6 = (Button) monthView.findViewById(R.id.bt_6);
        btn_9 = (Button) monthView.findViewById(R.id.bt_9);
        btn_12 = (Button) monthView.findViewById(R.id.bt_12);
        btn_1 = (Button) monthView.findViewById(R.id.bt_1);
        btn_qt = (Button) monthView.findViewById(R.id.bt_qt);
        // 设置按钮监听器
        btn_0.setOnClickListener(itemsOnClick);
        btn_3.setOnClickListener(itemsOnClick);
        btn_6.setOnClickListener(itemsOnClick);
        btn_9.setOnClickListener(itemsOnClick);
        btn_12.setOnClickListener(itemsOnClick);
        btn_1.setOnClickListener(itemsOnClick);
        btn_qt.setOnClickListener(itemsOnClick);

        this.setContentView(monthView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input such as back; with a background set,
        // touches outside it can close it.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);

        monthView.setOnTouchListener(new View.OnTouchListener() {
            // 点击弹窗内容上方区域时关闭弹窗
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is relative to monthView, the view being touched. A finger lifted above
                // month_layout closes the popup.
                int height = monthView.findViewById(R.id.month_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, so none pass through to the
                // views behind the popup.
                return true;
            }
        });

    }
}
