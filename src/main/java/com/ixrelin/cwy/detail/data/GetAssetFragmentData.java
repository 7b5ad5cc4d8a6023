/*
 * Fetches the balance sheet for one date and passes one part of it to a screen. getAssetData sends
 * the session id and date. In the reply callback it uses mark to read either the asset sections
 * from element 1 or the liability sections from element 2. It writes formatted section totals into
 * the given TextViews and passes the collected rows to the listener held in the static field.
 * setListener must be called before a request, because the request captures the listener when it
 * is sent. A JSON error ends handling of the reply quietly and keeps whatever was already shown or
 * delivered.
 */
package com.ixrelin.cwy.detail.data;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.info.AssetDataInfo;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：获取资产负债表
 */
public class GetAssetFragmentData {
    /**
     * Loads the balance sheet for date. mark picks the part: "formsLeft", "formsRight", or
     * "forms_right_fz1" to "forms_right_fz3". The TextViews receive section totals, and what
     * each shows depends on mark; only fz3 writes tv_forms_ownerTotal. Any other mark still sends
     * the request but ignores the reply.
     */
    public static void getAssetData(final Context context, String date, final String mark, final TextView tv_forms_ldzcTotal, final TextView tv_forms_nldzcTotal, final TextView tv_forms_zcTotal, final TextView tv_forms_ownerTotal) {
        // Each request fills a list of its own and answers the listener set before it was sent.
        final ArrayList<AssetDataInfo> listData = new ArrayList<>();
        // The listener is read once here, so a setListener call made while this request is pending
        // affects only later requests.
        final onGetDataListener listener = GetAssetFragmentData.listener;
        Line<String, Object> params = new Line<>();
        // The session id defaults to an empty string when none is saved.
        Object userSessionId = SaveAppData.getParam(context,
                "userSessionId", "");
        params.put("userSessionId", userSessionId);
        params.put("date", date);
        Log.i("date", params.toString());

        API.getAssetData(context, params, new HttpCallback() {
            @Override
            public void onResult(String result) {
                // Element 0 of the reply is the status, element 1 holds the asset sections and
                // element 2 the liability sections, each as JSON array text.
                List<Object> allData = new List<>(result);
                // An empty reply, or any status other than "OK", is dropped: no TextView changes
                // and the listener is not called.
                if (allData.size() > 0 && allData.get(0).equals("OK")) {
                    if (mark.equals("formsLeft") || mark.equals("formsRight")) {//资产负债表
                        try {
                            // Text that is not a JSON array throws JSONException, and the catch
                            // below ends this branch.
                            JSONArray jsonArray = new JSONArray(allData.get(1).toString());
                            // Holds the latest formatted total; each match overwrites it before it
                            // is shown.
                            String lj = null;
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                    // Every section must carry subLists and title. A missing key
                                    // throws, and because the catch wraps the whole loop, all
                                    // later sections are skipped.
                                    JSONArray dataArray = jsonObject.getJSONArray("subLists");
                                    String sectionTitle = String.valueOf(jsonObject.getString("title"));
                                    Log.i("dataArray", sectionTitle + "");
                                    // formsLeft uses two sections, the asset grand total and the
                                    // current assets. Both are matched by exact title, so any
                                    // change in wording, or in the full-width colon of "流动资产：",
                                    // skips that section without notice.
                                    if (mark.equals("formsLeft")) {
                                        if (sectionTitle.equals("资产总计")) {
                                            Log.i("资产总计", "资产总计");
                                            String m = String.valueOf(jsonObject.getString("title"));
                                            Log.i("资产总计", jsonObject.getString("endingBalance"));
                                            // The total is shown only when the section object has
                                            // more than seven keys.
                                            if (jsonObject.length() > 7 && m.equals("资产总计")) {

                                                // A non-numeric endingBalance throws
                                                // NumberFormatException, which the JSONException
                                                // handler does not catch.
                                                double endingBalance = Double.parseDouble(String.valueOf(jsonObject.getString("endingBalance")));
                                                BigDecimal bd = BigDecimal.valueOf(endingBalance);
                                                // Rounds the decimal text of the value half up to 2
                                                // places and prints it plain: "10" shows as
                                                // "10.00", "1234.5" as "1234.50" and 10000000 as
                                                // "10000000.00".
                                                lj = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                                                tv_forms_zcTotal.setText(lj);
                                            }
                                            // The grand-total rows go into the same list that the
                                            // current-assets section fills, in the order the
                                            // sections arrive.
                                            if (dataArray.length() > 0) {
                                                for (int j = 0; j < dataArray.length(); j++) {
                                                    JSONObject jsonObject1 = new JSONObject(dataArray.get(j).toString());
                                                    // Empty objects are skipped. optString gives "" for
                                                    // an absent key, so a row never fails on a missing
                                                    // field.
                                                    if (jsonObject1.length() > 0) {
                                                        listData.add(new AssetDataInfo(jsonObject1.optString("endingBalance"), jsonObject1.optString("time"), jsonObject1.optString("lineNumber"), jsonObject1.optString("beginningBalance"),
                                                                jsonObject1.optString("fatherId"), jsonObject1.optString("bsId"), jsonObject1.optString("type"), jsonObject1.optString("title"), jsonObject1.optString("companyId")
                                                        ));
                                                    }
                                                }
                                                // Called once for each matching section with the
                                                // list built so far. formsLeft can therefore notify
                                                // twice per reply, the second time with more rows.
                                                // setListener must have been called before the request.
                                                listener.ongetData(listData);
                                            }
                                        }
                                        // In the current-assets section, the row titled "流动资产合计"
                                        // fills tv_forms_ldzcTotal, and every row, that one
                                        // included, becomes a list row.
                                        if (sectionTitle.equals("流动资产：") && dataArray.length() > 0) {
                                            for (int j = 0; j < dataArray.length(); j++) {
                                                JSONObject jsonObject1 = new JSONObject(dataArray.get(j).toString());
                                                // Each row must have a title. A row without one
                                                // throws and ends handling of the whole reply.
                                                String title = String.valueOf(jsonObject1.getString("title"));
                                                if (jsonObject1.length() > 7 && title.equals("流动资产合计")) {

                                                    double endingBalance = Double.parseDouble(String.valueOf(jsonObject1.getString("endingBalance")));
                                                    BigDecimal bd = BigDecimal.valueOf(endingBalance);
                                                    lj = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                                                    tv_forms_ldzcTotal.setText(lj);
                                                }
                                                if (jsonObject1.length() > 0) {
                                                    listData.add(new AssetDataInfo(jsonObject1.optString("endingBalance"), jsonObject1.optString("time"), jsonObject1.optString("lineNumber"), jsonObject1.optString("beginningBalance"),
                                                            jsonObject1.optString("fatherId"), jsonObject1.optString("bsId"), jsonObject1.optString("type"), jsonObject1.optString("title"), jsonObject1.optString("companyId")
                                                    ));

                                                }
                                            }
                                            // If this section comes before the grand total, this
                                            // first call sees only the current-asset rows.
                                            listener.ongetData(listData);
                                        }
                                    } else if (mark.equals("formsRight")) {
                                        // formsRight uses only the non-current assets section,
                                        // whose title has no colon. It fills tv_forms_nldzcTotal
                                        // from the "非流动资产合计" row.
                                        if (sectionTitle.equals("非流动资产") && dataArray.length() > 0) {
                                            for (int j = 0; j < dataArray.length(); j++) {
                                                JSONObject jsonObject1 = new JSONObject(dataArray.get(j).toString());
                                                String title = String.valueOf(jsonObject1.getString("title"));
                                                if (jsonObject1.length() > 7 && title.equals("非流动资产合计")) {
                                                    double endingBalance = Double.parseDouble(String.valueOf(jsonObject1.getString("endingBalance")));
                                                    BigDecimal bd = BigDecimal.valueOf(endingBalance);
                                                    lj = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                                                    tv_forms_nldzcTotal.setText(lj);
                                                }
                                                if (jsonObject1.length() > 0) {
                                                    listData.add(new AssetDataInfo(jsonObject1.optString("endingBalance"), jsonObject1.optString("time"), jsonObject1.optString("lineNumber"), jsonObject1.optString("beginningBalance"),
                                                            jsonObject1.optString("fatherId"), jsonObject1.optString("bsId"), jsonObject1.optString("type"), jsonObject1.optString("title"), jsonObject1.optString("companyId")
                                                    ));
                                                }
                                            }
                                            // Only one section matches formsRight, so the listener
                                            // is called at most once per reply.
                                            listener.ongetData(listData);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mark.equals("forms_right_fz1") || mark.equals("forms_right_fz2") || mark.equals("forms_right_fz3")) {//负债表
                        try {
                            // If element 2 is missing or is not array text, nothing in this branch
                            // is shown.
                            JSONArray jsonArray = new JSONArray(allData.get(2).toString());

                            String lj = null;
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                    JSONArray dataArray = jsonObject.getJSONArray("subLists");
                                    // m is the section title, compared exactly against the names
                                    // below.
                                    String m = String.valueOf(jsonObject.getString("title"));
                                    Log.i("flow           ", m);

                                    // In this branch tv_forms_ldzcTotal shows the
                                    // current-liability total, tv_forms_nldzcTotal the
                                    // non-current-liability total, tv_forms_ownerTotal the equity
                                    // total and tv_forms_zcTotal the grand total.
                                    if (mark.equals("forms_right_fz1")) {
                                        // fz1 uses the current-liabilities section, whose title
                                        // ends in a full-width colon. Its "流动负债合计" row fills
                                        // tv_forms_ldzcTotal, and all of its rows go into the
                                        // list.
                                        if (m.equals("流动负债：") && dataArray.length() > 0) {
                                            for (int j = 0; j < dataArray.length(); j++) {
                                                JSONObject jsonObject1 = new JSONObject(dataArray.get(j).toString());
                                                String title = String.valueOf(jsonObject1.getString("title"));
                                                if (jsonObject1.length() > 7 && title.equals("流动负债合计")) {

                                                    double endingBalance = Double.parseDouble(String.valueOf(jsonObject1.getString("endingBalance")));
                                                    BigDecimal bd = BigDecimal.valueOf(endingBalance);
                                                    lj = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                                                    tv_forms_ldzcTotal.setText(lj);
                                                }
                                                if (jsonObject1.length() > 0) {
                                                    listData.add(new AssetDataInfo(jsonObject1.optString("endingBalance"), jsonObject1.optString("time"), jsonObject1.optString("lineNumber"), jsonObject1.optString("beginningBalance"),
                                                            jsonObject1.optString("fatherId"), jsonObject1.optString("bsId"), jsonObject1.optString("type"), jsonObject1.optString("title"), jsonObject1.optString("companyId")
                                                    ));

                                                }
                                            }
                                            // Called once for fz1, with current-liability rows
                                            // only.
                                            listener.ongetData(listData);
                                        }
                                    } else if (mark.equals("forms_right_fz2")) {
                                        // fz2 uses the non-current-liabilities section. Its
                                        // "非流动负债合计" row fills tv_forms_nldzcTotal.
                                        if (m.equals("非流动负债") && dataArray.length() > 0) {
                                            for (int j = 0; j < dataArray.length(); j++) {
                                                JSONObject jsonObject1 = new JSONObject(dataArray.get(j).toString());
                                                String title = String.valueOf(jsonObject1.getString("title"));
                                                if (jsonObject1.length() > 7 && title.equals("非流动负债合计")) {

                                                    double endingBalance = Double.parseDouble(String.valueOf(jsonObject1.getString("endingBalance")));
                                                    BigDecimal bd = BigDecimal.valueOf(endingBalance);
                                                    lj = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                                                    //将此精确数据BigDecimal转为两位小数的string类型便于在页面赋值


                                                    tv_forms_nldzcTotal.setText(lj);
                                                }
                                                if (jsonObject1.length() > 0) {
                                                    listData.add(new AssetDataInfo(jsonObject1.optString("endingBalance"), jsonObject1.optString("time"), jsonObject1.optString("lineNumber"), jsonObject1.optString("beginningBalance"),
                                                            jsonObject1.optString("fatherId"), jsonObject1.optString("bsId"), jsonObject1.optString("type"), jsonObject1.optString("title"), jsonObject1.optString("companyId")
                                                    ));

                                                }
                                            }
                                            listener.ongetData(listData);
                                        }
                                    } else if (mark.equals("forms_right_fz3")) {
                                        // fz3 uses the owners' equity section. Its "所有者权益合计" row
                                        // fills tv_forms_ownerTotal.
                                        if (m.equals("所有者权益") && dataArray.length() > 0) {
                                            for (int j = 0; j < dataArray.length(); j++) {
                                                JSONObject jsonObject1 = new JSONObject(dataArray.get(j).toString());
                                                String title = String.valueOf(jsonObject1.getString("title"));
                                                if (jsonObject1.length() > 7 && title.equals("所有者权益合计")) {

                                                    double endingBalance = Double.parseDouble(String.valueOf(jsonObject1.getString("endingBalance")));
                                                    BigDecimal bd = BigDecimal.valueOf(endingBalance);
                                                    lj = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                                                    //将此精确数据BigDecimal转为两位小数的string类型便于在页面赋值


                                                    tv_forms_ownerTotal.setText(lj);
                                                }
                                                if (jsonObject1.length() > 0) {
                                                    listData.add(new AssetDataInfo(jsonObject1.optString("endingBalance"), jsonObject1.optString("time"), jsonObject1.optString("lineNumber"), jsonObject1.optString("beginningBalance"),
                                                            jsonObject1.optString("fatherId"), jsonObject1.optString("bsId"), jsonObject1.optString("type"), jsonObject1.optString("title"), jsonObject1.optString("companyId")
                                                    ));

                                                }
                                            }
                                            // This is the first call for fz3. If the grand-total
                                            // section comes later, the same list is passed again
                                            // with those rows added.
                                            listener.ongetData(listData);
                                        }
                                    }
                                    // This check runs for every liability mark, and tv_forms_zcTotal
                                    // gets the grand total. The grand total's rows follow the
                                    // equity rows, as on the sheet, so only fz3 appends them.
                                    if (m.equals("负债和所有者权益（或股东权益）总计")) {
                                        String m2 = String.valueOf(jsonObject.getString("title"));
                                        Log.i("endAccount", "负债和所有者权益（或股东权益）总计");
                                        // As in the asset branch, the grand total is shown only
                                        // when its section object has more than seven keys.
                                        if (jsonObject.length() > 7 && m2.equals("负债和所有者权益（或股东权益）总计")) {

                                            // Missing or non-numeric endingBalance here behaves as
                                            // in the asset branch.
                                            double endingBalance = Double.parseDouble(String.valueOf(jsonObject.getString("endingBalance")));
                                            BigDecimal bd = BigDecimal.valueOf(endingBalance);
                                            lj = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                                            //将此精确数据BigDecimal转为两位小数的string类型便于在页面赋值


                                            tv_forms_zcTotal.setText(lj);
                                        }
                                        // For fz1 and fz2 the grand-total section still sets
                                        // tv_forms_zcTotal, but it adds no rows and does not call
                                        // the listener again.
                                        if (dataArray.length() > 0 && mark.equals("forms_right_fz3")) {
                                            for (int j = 0; j < dataArray.length(); j++) {
                                                JSONObject jsonObject1 = new JSONObject(dataArray.get(j).toString());


                                                if (jsonObject1.length() > 0) {
                                                    listData.add(new AssetDataInfo(jsonObject1.optString("endingBalance"), jsonObject1.optString("time"), jsonObject1.optString("lineNumber"), jsonObject1.optString("beginningBalance"),
                                                            jsonObject1.optString("fatherId"), jsonObject1.optString("bsId"), jsonObject1.optString("type"), jsonObject1.optString("title"), jsonObject1.optString("companyId")
                                                    ));

                                                }
                                            }
                                            // The second call for fz3 passes the equity rows
                                            // followed by the grand-total rows.
                                            listener.ongetData(listData);
                                        }

                                    }

                                }

                            }

                        } catch (JSONException e) {
                            // A JSON error skips the remaining liability sections but keeps
                            // earlier output.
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

    /**
     * Has an empty body; calling it has no effect.
     */
    public static void getInvoiceData() {

    }

    /**
     * An instance method that writes the static field. Each getAssetData call takes the listener
     * set last before it.
     */
    public void setListener(onGetDataListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by every instance and every getAssetData call. It is separate from the fields of the
     * same name in the journal classes.
     */
    static onGetDataListener listener;

    // 创建回调接口
    public interface onGetDataListener {
        /**
         * The list passed here is the one the request keeps filling, so for formsLeft and fz3 a
         * second call can pass the same object with more rows.
         */
        void ongetData(ArrayList<AssetDataInfo> listData);
    }
}
