/*
 * Fetches the bank journal for one date and shows it. getBankJournalData sends the session id and
 * date only when mark is "bankJournal". On an "OK" reply it turns element 2 into journal rows for
 * the listener held in the static field, then writes the two sums from element 3 into the given
 * TextViews. setListener must be called before the reply arrives, because the field is read while
 * the reply is handled.
 */
package com.ixrelin.cwy.detail.data;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.info.CashJournalInfo;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBankJournalData {
    /**
     * mark only guards the request, and the TextViews are written only after a successful reply.
     */
    public static void getBankJournalData(final Context context, String date
            , final String mark
            , final TextView tv_account_day_start
            , final TextView tv_account_day_end
    ) {
        // Each request fills a list of its own, so replies of two dates never mix.
        final ArrayList<CashJournalInfo> listData = new ArrayList<>();
        Line<String, Object> params = new Line<>();
        Object userSessionId = SaveAppData.getParam(context,
                "userSessionId", "");
        params.put("userSessionId", userSessionId);
        params.put("date", date);
        // Only "bankJournal" sends a request. Any other mark does nothing.
        if (mark.equals("bankJournal")) {
            API.getBankJournalData(context, params, new HttpCallback() {
                @Override
                public void onResult(String result) {

                    // Element 0 is the status, element 2 holds the entries as JSON array text and
                    // element 3 the sums object; element 1 is not read.
                    List<Object> data = new List<>(result);
                    Log.i("bankData", data.toString());
                    if (data.size() > 0) {
                        // A reply that is empty or not "OK" changes nothing and shows no message.
                        if ("OK".equals(data.get(0).toString())) {
                            try {
                                // Bad array text throws before the listener call, so neither the
                                // rows nor the sums update.
                                JSONArray jsonArray = new JSONArray(data.get(2).toString());
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                        if (jsonObject.length() > 0) {
                                            // Each non-empty entry becomes a row built from five
                                            // fields; optString gives "" for any absent one.
                                            listData.add(new CashJournalInfo(
                                                            jsonObject.optString("amountout"),
                                                            jsonObject.optString("amountget"),
                                                            jsonObject.optString("status"),
                                                            jsonObject.optString("date"),
                                                            jsonObject.optString("item")
                                                    )
                                            );
                                        }
                                    }
                                }
                                // Called even when the array is empty, so the listener can receive
                                // an empty list. It runs before the sums are parsed, so rows still
                                // arrive if element 3 is bad.
                                listener.ongetData(listData);
                                JSONObject jsonObject = new JSONObject(data.get(3).toString());
                                if (jsonObject.length() > 0) {
                                    String sumamounts = jsonObject.getString("getsumamounts");
                                    String outamounts = jsonObject.getString("outsumamounts");
                                    // tv_account_day_start gets getsumamounts and
                                    // tv_account_day_end gets outsumamounts, shown as the server
                                    // sends them without formatting.
                                    tv_account_day_start.setText(sumamounts);
                                    tv_account_day_end.setText(outamounts);
                                }
                            } catch (JSONException e) {
                                // A JSON error in the sums leaves both TextViews as they were.
                                e.printStackTrace();
                            }

                        }

                    }

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    public static void getInvoiceData() {

    }

    public void setListener(onGetDataListener listener) {
        this.listener = listener;
    }

    /**
     * Read inside onResult, so the rows go to the listener set last before the reply, not before
     * the request.
     */
    static onGetDataListener listener;

    // 创建回调接口
    public interface onGetDataListener {
        void ongetData(ArrayList<CashJournalInfo> listData);
    }
}
