/*
 * Requests one reimbursement's detail and, instead of filling views, collects its subject,
 * category, remark, amount, date and image ids into a map. The map and the id list go to
 * GetOldImages.getOldImages, which downloads the images and later returns the map to the AddOld
 * screen through readyOlddata. A non-OK reply toasts and finishes the activity, so the context
 * must be an Activity, and the image step expects it to be AddOld.
 */
package com.ixrelin.cwy.detail.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOldData {

public static void GetOld(final Context context , String oaReimbursementId) {
    Line<String, Object> params = new Line<>();
    params.put("userSessionId", SaveAppData.getParam(context,"userSessionId",""));
    params.put("oaUserId", SaveAppData.getParam(context,"oaUserId",""));
    params.put("oaReimbursementId",oaReimbursementId);

    API.getReimbDetialByOaUserIdAndreimbId(context, params, new HttpCallback() {
        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onResult(String result) {
            List<Object> jsons = new List<Object>(result);
            // Element 0 is the status and element 1 the JSON detail. An empty reply counts as
            // failure.
            if (jsons.size() > 0 && "OK".equals(jsons.get(0).toString())) {
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    JSONObject dataBase = new JSONObject(jsons.get(1).toString());
                    // getString throws on a missing field, which skips the rest, including the
                    // image step.
                    map.put("xiangmu", dataBase.getString("itemName").toString());
                    map.put("leibie", dataBase.getString("aName").toString());
                    map.put("remark", dataBase.getString("reimbursementRemark").toString());
                    // No currency sign is added here, so "7" is stored as "7.00".
                    map.put("amount", new DecimalFormat("0.00").format(Double.parseDouble(dataBase.getString("amount").toString())));
                    // Keeps the first ten characters, the date part of the timestamp.
                    map.put("date", dataBase.getString("createAt").toString().substring(0, 10));
                    List<Object> imgs = new List<Object>(dataBase.getString("reimbursementImages"));
                    List<String> img = new List<String>();
                    for (int i = 0; i < imgs.size(); i++) {
                        JSONObject dataImgs = new JSONObject(imgs.get(i).toString());
                        img.add(dataImgs.get("oaReimbursementImageId").toString());
                    }
                    map.put("img", img);

                    // GetOldImages starts one download thread per id. With no ids it toasts and
                    // calls readyOlddata at once.
                    GetOldImages.getOldImages(context, img, map);

                } catch (JSONException e) {
                    // After a parse error nothing reaches GetOldImages, so readyOlddata is never
                    // called.
                    e.printStackTrace();
                }

            }
            else{

                // Failure toasts the message (网络错误 when no reply came) and always finishes the
                // activity. A third element of "OUT" first opens the login screen.
                Toast.makeText(context,jsons.size() > 1 ? jsons.get(1).toString() : "网络错误",Toast.LENGTH_SHORT).show();
                if (jsons.size() > 2) {
                    if (jsons.get(2).toString().equals("OUT")) {
                        Intent intent = new Intent(context, Login.class);
                        context.startActivity(intent);
                    }
                }
                ((Activity) context).finish();
            }
        }
    });
}
}
