/*
 * Sends an approval decision for one reimbursement to the server and then moves the user on from
 * the current screen. ChangeState sends the stored session and user ids together with the caller's
 * state and remark, and the reply callback picks the next step. On success it either refreshes the
 * home data or opens the home screen that matches the stored role and closes this one. On failure
 * it shows the server's message, opens login when the reply flags "OUT", and closes the screen.
 */
package com.ixrelin.cwy.detail.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.finacial.ExaminationActivity;
import com.ixrelin.cwy.home.HomeActivity;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.home.data.GetHomeData;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * 功能：改变审批状态
 */
public class ChangeState {
    /**
     * context must be an Activity, because the reply paths cast it to close the screen; isMore
     * picks a data refresh instead of a screen change after success.
     */
    public static void ChangeState(final Context context, final String state,
                                   String yijian, String oaReimbursementId, final boolean isMore) {
        Line<String, Object> params = new Line<>();
        // Both ids default to an empty string when nothing has been saved, and they are sent as
        // stored.
        Object userSessionId = SaveAppData.getParam(context,
                "userSessionId", "");
        Object oaUserId = SaveAppData.getParam(context, "oaUserId", "");
        params.put("userSessionId", userSessionId);
        params.put("oaUserId", oaUserId);
        params.put("oaReimbursementId", oaReimbursementId);
        params.put("reimbursementStatus", state);
        params.put("approveRemark", yijian);
        API.changeReimbursementStatus(context, params, new HttpCallback() {

            @Override
            public void onResult(String result) {
                    // The reply is read as a list: element 0 is the status, element 1 the message
                    // on failure and element 2 an optional "OUT" flag. An empty list is ignored.
                    List<Object> json = new List<>(result);
                    if (json.size() > 0) {
                        if ("OK".equals(json.get(0).toString())) {
                            Toast.makeText(context, "该条目状态已更改", Toast.LENGTH_SHORT).show();
                            if (isMore) {//更多
                                GetHomeData.GetMoreData(context);
                            } else {
                                Intent intent = null;
                                // Role "1" opens HomeActivity, "2" HomeManagerActivity and "3"
                                // ExaminationActivity. Any other stored value leaves intent null,
                                // so no screen starts and this one stays open.
                                switch ((String) SaveAppData.getParam(context, "currentOaUserRoleType", "")) {
                                    case "1":
                                        intent = new Intent(context, HomeActivity.class);
                                        break;
                                    case "2":
                                        intent = new Intent(context, HomeManagerActivity.class);
                                        break;
                                    case "3":
                                        intent = new Intent(context, ExaminationActivity.class);
                                        break;
                                }
                                if (intent != null) {
                                    context.startActivity(intent);
                                    ((MyActivity) context).finish();
                                }
                            }
                        } else {
                            Toast.makeText(context, json.get(1).toString(), Toast.LENGTH_SHORT).show();
                            // The size check lets a two-element reply show its message and close
                            // the screen without going to login.
                            if (json.size() > 2 && json.get(2).toString().equals("OUT")) {//登录信息过期
                                Intent intent = new Intent(context, Login.class);
                                context.startActivity(intent);
                            }
                            ((Activity) context).finish();
                        }
                    }

            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }

}
