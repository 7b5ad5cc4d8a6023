/*
 * Loads reimbursement lists from the server into list views, and offers helpers for a next-entry
 * lookup, tab counts and a badge image. The constructor gathers saved session and filter values
 * into one request and sends it to the staff or the manager endpoint. On an "OK" reply it builds
 * EntityHomeData rows, merging per-entry status records from the fourth reply element, keyed by
 * reimbursement id. It then installs the matching adapter and a click listener that opens a detail
 * screen chosen by the list view's id. The static num is shared between the manager load, which
 * sets it, and GetMoreData, which lowers it.
 */
package com.ixrelin.cwy.home.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.detail.ManagerPage1;
import com.ixrelin.cwy.detail.ManagerPage2;
import com.ixrelin.cwy.detail.ManagerPage3;
import com.ixrelin.cwy.detail.StaffPage1;
import com.ixrelin.cwy.detail.StaffPage2;
import com.ixrelin.cwy.detail.StaffPage3;
import com.ixrelin.cwy.finacial.ExaminationActivity;
import com.ixrelin.cwy.finacial.ExaminationActivity2;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.home.tabview.ViewPagerIndicatorView;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeData {
    /**
     * Set to the row count when the manager list for status "1" loads, and lowered by one each
     * time GetMoreData finds a row. It is static, so every caller sees the same value.
     */
    public static int num = 0;

    /**
     * All work happens as a side effect: nothing is stored on the instance, and the list view is
     * only filled later, from the HTTP callback. reimbursementStatus is sent with the request and
     * also decides which lists take their status from the status records.
     */
    public GetHomeData(boolean isBoss, final Context context, ListView listView, final String reimbursementStatus) {
        // Filled inside the callback and indexed by clicked position in the click listener, so it
        // must stay in step with the adapter built from it.
        final ArrayList<EntityHomeData> datalist = new ArrayList<>();
        final Line<String, Object> params = new Line();
        // Each value is read from saved app data with "" as the default, so filters that were
        // never saved are sent as empty strings.
        params.put("userSessionId", SaveAppData.getParam(context, "userSessionId", ""));
        params.put("oaUserId", SaveAppData.getParam(context, "oaUserId", ""));
        params.put("reimbursementStatus", reimbursementStatus);
        params.put("startAt", SaveAppData.getParam(context, "startAt", ""));
        params.put("endAt", SaveAppData.getParam(context, "endAt", ""));
        params.put("minAmount", SaveAppData.getParam(context, "minAmount", ""));
        params.put("maxAmount", SaveAppData.getParam(context, "maxAmount", ""));
        params.put("oaItemId", SaveAppData.getParam(context, "oaItemId", ""));
        params.put("accountingsubjectId", SaveAppData.getParam(context, "accountingsubjectId", ""));
        // Staff users query getStamess. Managers first add queryUserId and query getStamessJL.
        if (!isBoss) {
            API.getStamess(context, params, new HttpCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onResult(final String result) {
                    // Element 0 of the reply is the outcome. On "OK", element 2 holds the rows and
                    // element 3 the status records; otherwise element 1 holds a message.
                    List<Object> json = new List<>(result);
                    if (json.size() > 0) {
                        // Amounts are shown with two fixed decimals; for example, 12.5 becomes
                        // "12.50" and 3 becomes "3.00".
                        DecimalFormat df = new DecimalFormat("0.00");
                        if ("OK".equals(json.get(0).toString())) {
                            try {
                                // In this branch element 3 is read without a size check. If it is
                                // absent, the exception is caught below and no adapter is set.
                                JSONArray status = new JSONArray(json.get(3).toString());
                                HashMap<String, EntityStatus> statusmap = new HashMap<String, EntityStatus>();
                                for (int i = 0; i < status.length(); i++) {
                                    JSONObject data = new JSONObject(status.get(i).toString());
                                    System.out.println(data.toString());
                                    // Records are keyed by bid, which is later matched against
                                    // each row's oaReimbursementId. A later record with the same
                                    // bid replaces an earlier one.
                                    statusmap.put(data.get("bid").toString(), new EntityStatus(data.get("id").toString(), data.get("mstatus").toString()));
                                }
                                JSONArray datas = new JSONArray(json.get(2).toString());
                                for (int i = 0; i < datas.length(); i++) {
                                    JSONObject data = new JSONObject(datas.get(i).toString());
                                    // The default "1" hides the row image. Only the lists for
                                    // status "2" or "5" take mstatus from a matching record.
                                    String statu = "1";
                                    if (reimbursementStatus.equals("2") || reimbursementStatus.equals("5")) {
                                        if (statusmap.containsKey(data.get("oaReimbursementId").toString())) {
                                            statu = statusmap.get(data.get("oaReimbursementId").toString()).getMstatus();
                                        }
                                    }

                                    // The first 10 characters of createAt become the date; a
                                    // shorter value throws and ends the whole load in the catch.
                                    // Person and department get fixed strings because the staff
                                    // row does not show them.
                                    datalist.add(new EntityHomeData(data.get("createAt").toString().substring(0, 10), data.get("aName").toString(), df.format(Double.parseDouble(data.get("amount").toString())), data.get("oaReimbursementId").toString(), "????", "????", statu));
                                }
                                BaoxiaoAdapter adapter = new BaoxiaoAdapter(context, datalist);
                                listView.setAdapter(adapter);
                                // The listener captures datalist and statusmap from this reply, so
                                // clicks always use the data of the load that installed it.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {

                                        final EntityHomeData data = datalist.get(position);
                                        final String oaReimbursementId = data.getReimbursementId();


                                        Intent intent = null;
                                        // The list view's id picks the detail screen. A list with
                                        // any other id gets no intent, and the click does nothing.
                                        switch (listView.getId()) { // =========================================================================================员工
                                            case R.id.lv_staff_page1:
                                                intent = new Intent(context, StaffPage1.class);
                                                break;
                                            case R.id.lv_staff_page2:
                                                intent = new Intent(context, AddOld.class);
                                                break;
                                            case R.id.lv_staff_page3:
                                                intent = new Intent(context, StaffPage2.class);
                                                break;
                                            case R.id.lv_staff_page4:
                                                intent = new Intent(context, StaffPage3.class);
                                                break;
                                        }
                                        if (intent != null) {


                                            // Only on lv_staff_page3 or lv_staff_page4, and only
                                            // when the entry's record has mstatus "0", the record
                                            // id is posted with the current list status as
                                            // bstatus. The reply is ignored, and the activity
                                            // starts without waiting for it.
                                            if (statusmap.containsKey(oaReimbursementId)&&statusmap.get(oaReimbursementId).getMstatus().equals("0")&&(listView.getId() == R.id.lv_staff_page3||listView.getId() == R.id.lv_staff_page4)) {

                                                final Line<String, Object> p = new Line<String, Object>();
                                                p.put("id", statusmap.get(oaReimbursementId).getId());
                                                p.put("userSessionId", SaveAppData.getParam(context, "userSessionId", ""));
                                                p.put("bstatus", reimbursementStatus);
                                                API.updateStamess(context,
                                                        p,
                                                        new HttpCallback() {
                                                            @Override
                                                            public void onProgress(int progress) {

                                                            }

                                                            @Override
                                                            public void onResult(String result) {

                                                            }

                                                        });
                                            }
                                            // The detail screen receives only the reimbursement
                                            // id, under the key oaReimbursementId.
                                            intent.putExtra("oaReimbursementId", oaReimbursementId);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            // A non-OK reply shows element 1 as a toast. An "OUT" marker in
                            // element 2 also opens Login. The current activity is finished in both
                            // cases, so context must be an Activity.
                            Toast.makeText(context, json.get(1).toString(), Toast.LENGTH_SHORT).show();
                            if (json.size() > 2) {
                                if (json.get(2).toString().equals("OUT")) {
                                    Intent intent = new Intent(context, Login.class);
                                    context.startActivity(intent);
                                }
                            }
                            ((Activity) context).finish();
                        }
                    }
                }
            });
        } else {
            // Added only for manager queries, on top of the shared filter params.
            params.put("queryUserId", SaveAppData.getParam(context, "queryUserId", ""));
            API.getStamessJL(context, params, new HttpCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onResult(final String result) {
                    List<Object> json = new List<>(result);
                    if (json.size() > 0) {
                        if ("OK".equals(json.get(0).toString())) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            try {

                                // Here element 3 is optional. A three-element reply leaves the
                                // array empty, so every row keeps status "1".
                                JSONArray status = new JSONArray();
                                if (json.size() > 3) {
                                    status = new JSONArray(json.get(3).toString());
                                }
                                HashMap<String, EntityStatus> statusmap = new HashMap<String, EntityStatus>();
                                for (int i = 0; i < status.length(); i++) {
                                    JSONObject data = new JSONObject(status.get(i).toString());
                                    System.out.println(i + "=" + data.toString());
                                    statusmap.put(data.get("bid").toString(), new EntityStatus(data.get("id").toString(), data.get("mstatus").toString()));
                                }
                                JSONArray datas = new JSONArray(json.get(2).toString());
                                // Only the status "1" list updates the shared count; for example,
                                // 4 returned rows set num to 4.
                                if (reimbursementStatus.equals("1")) {
                                    num = datas.length();
                                }
                                for (int i = 0; i < datas.length(); i++) {
                                    JSONObject data = new JSONObject(datas.get(i).toString());
                                    String statu = "1";
                                    // Only the status "1" list takes mstatus from a matching
                                    // status record.
                                    if (reimbursementStatus.equals("1")) {
                                        if (statusmap.containsKey(data.get("oaReimbursementId").toString())) {
                                            statu = statusmap.get(data.get("oaReimbursementId").toString()).getMstatus();
                                        }
                                    }
                                    // Unlike staff rows, manager rows carry the submitter name and
                                    // department, which ShenpiAdapter displays.
                                    datalist.add(new EntityHomeData(data.get("createAt").toString().substring(0, 10),
                                            data.get("aName").toString(), df.format(Double
                                            .parseDouble(data.get("amount")
                                                    .toString())), data
                                            .get("oaReimbursementId").toString(), data.get("oaUserName").toString()
                                            , data.get("oaDepartmentName").toString(), statu));
                                }

                                if (reimbursementStatus.equals("1")) {
                                    // The saved ABC value decides which activity type context is
                                    // cast to before showQuan2 is called. Any other value skips
                                    // the call.
                                    String ABC = (String) SaveAppData.getParam(context, "ABC", "");
                                    switch (ABC) {
                                        case "A":
                                            ((HomeManagerActivity) context)
                                                    .showQuan2();
                                            break;
                                        case "B":
                                            ((ExaminationActivity) context).showQuan2();
                                            break;
                                        case "C":
                                            ((ExaminationActivity2) context)
                                                    .showQuan2();
                                            break;
                                    }

                                }

                                // The manager rows use ShenpiAdapter, which shows the extra person
                                // and department fields.
                                ShenpiAdapter adapter = new ShenpiAdapter(
                                        context, datalist);
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int position, long id) {
                                        final EntityHomeData data = datalist.get(position);
                                        String oaReimbursementId = data.getReimbursementId();

                                        Intent intent = null;// =========================================================================================经理

                                        // As with the staff lists, an unmatched list id leaves
                                        // intent null, and the click is ignored.
                                        switch (listView.getId()) {
                                            case R.id.lv_manager_page1:
                                                intent = new Intent(context, ManagerPage1.class);

                                                break;
                                            case R.id.lv_manager_page2:
                                                intent = new Intent(context, ManagerPage2.class);
                                                break;
                                            case R.id.lv_manager_page3:
                                                intent = new Intent(context, ManagerPage3.class);
                                                break;
                                        }
                                        if (intent != null) {

                                            // Only on lv_manager_page1, and for a record with
                                            // mstatus "0", is the record id sent to
                                            // updateStamessJL. No bstatus is included, and the
                                            // reply is ignored.
                                            if (statusmap.containsKey(oaReimbursementId)&&statusmap.get(oaReimbursementId).getMstatus().equals("0")&&listView.getId() == R.id.lv_manager_page1) {

                                                final Line<String, Object> pparams = new Line<String, Object>();
                                                pparams.put("id", statusmap.get(oaReimbursementId).getId());
                                                pparams.put("userSessionId", SaveAppData.getParam(context, "userSessionId", ""));
                                                API.updateStamessJL(context,
                                                        pparams,
                                                        new HttpCallback() {
                                                            @Override
                                                            public void onProgress(int progress) {

                                                            }

                                                            @Override
                                                            public void onResult(String result) {
                                                            }

                                                        });
                                            }
                                            intent.putExtra("oaReimbursementId", oaReimbursementId);
                                            context.startActivity(intent);
                                        }

                                    }
                                });

                            } catch (Exception e) {
                                // JSON and cast failures are printed and leave the list view
                                // without an adapter.
                                System.out.println(e);
                            }
                        } else {
                            Toast.makeText(context, json.get(1).toString(), Toast.LENGTH_SHORT).show();
                            if (json.size() > 2) {
                                if (json.get(2).toString().equals("OUT")) {
                                    Intent intent = new Intent(context, Login.class);
                                    context.startActivity(intent);
                                }
                            }
                            ((Activity) context).finish();
                        }
                    }

                }
            });
        }
    }

    /**
     * Queries the manager endpoint for the status "1" list with the saved filters. It passes the
     * first row's reimbursement id to TestOk, or "" when there is no row or the reply was not OK.
     * context must be a ManagerPage1. Each time a row is found, num drops by one.
     */
    public static void GetMoreData(final Context context) {
        // Unlike the manager list load, this request does not add queryUserId.
        Line<String, Object> params = new Line();
        params.put("userSessionId", SaveAppData.getParam(context, "userSessionId", ""));
        params.put("oaUserId", SaveAppData.getParam(context, "oaUserId", ""));
        params.put("reimbursementStatus", "1");
        params.put("startAt", SaveAppData.getParam(context, "startAt", ""));
        params.put("endAt", SaveAppData.getParam(context, "endAt", ""));
        params.put("minAmount", SaveAppData.getParam(context, "minAmount", ""));
        params.put("maxAmount", SaveAppData.getParam(context, "maxAmount", ""));
        params.put("oaItemId", SaveAppData.getParam(context, "oaItemId", ""));
        params.put("accountingsubjectId", SaveAppData.getParam(context, "accountingsubjectId", ""));

        API.getStamessJL(context, params, new HttpCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onResult(String res) {
                List<Object> json = new List<>(res);
                String s = "";
                if (json.size() > 0) {
                    // An OK reply whose element 2 is empty skips parsing, and s stays "".
                    if ("OK".equals(json.get(0).toString())
                            && (json.get(2).toString().length() > 0)) {
                        try {
                            JSONArray datas = new JSONArray(json.get(2).toString());
                            // Only the first row is used; for example, a reply with 3 rows yields
                            // the id of row 0.
                            if (datas.length() > 0) {
                                JSONObject data = new JSONObject(datas.get(0)
                                        .toString());
                                s = data.get("oaReimbursementId").toString();
                                num--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Same failure handling as the list loads: toast, optional Login for
                        // "OUT", then finish the activity.
                        Toast.makeText(context, json.get(1).toString(), Toast.LENGTH_SHORT).show();
                        if (json.size() > 2) {
                            if (json.get(2).toString().equals("OUT")) {
                                Intent intent = new Intent(context, Login.class);
                                context.startActivity(intent);
                            }
                        }
                        ((Activity) context).finish();
                    }
                }

                ((ManagerPage1) context).TestOk(s);


            }
        });
    }

    /**
     * Fetches the count for one status and writes element 1 of an OK reply onto the tab at index
     * via makeQuan. Any other reply leaves the tab unchanged.
     */
    public static void GetHomeCount(final Context c, final ViewPagerIndicatorView viewPagerIndicatorView, String status, final int index) {
        Line<String, Object> params = new Line();
        params.put("userSessionId", SaveAppData.getParam(c, "userSessionId", ""));
        params.put("oaUserId", SaveAppData.getParam(c, "oaUserId", ""));
        params.put("reimbursementStatus", status);
        API.getStamessCount(c, params, new HttpCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onResult(String result) {
                List<Object> json = new List<>(result);
                if (json.size() > 0 && json.get(0).equals("OK")) {
                    String num = json.get(1).toString();
                    if (index == 0) {
                        viewPagerIndicatorView.makeQuan(0, num);
                    } else {
                        viewPagerIndicatorView.makeQuan(index, num);
                    }
                }
            }
        });
    }

    /**
     * Makes iv visible if any of three checks answers OK. They run in order: flag "ll" with status
     * "5", then "ll" with "2", then flag "J" with "1" plus queryUserId. Each check runs only after
     * the previous one came back non-OK. iv is never hidden here.
     */
    public static void ShowNews(final Context c, final ImageView iv) {
        // The same map is changed and resent by the nested callbacks, so each later request
        // carries the earlier keys plus the ones just changed.
        final Line<String, Object> params = new Line();
        params.put("userSessionId", SaveAppData.getParam(c, "userSessionId", ""));
        params.put("oaUserId", SaveAppData.getParam(c, "oaUserId", ""));
        params.put("flag", "ll");
        params.put("reimbursementStatus", "5");
        API.getIsNotMess(c, params, new HttpCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onResult(String result) {
                List<Object> json = new List<>(result);
                // An empty first reply shows a fixed toast and stops the chain. An empty second
                // reply instead falls through to the third check.
                if (json != null && json.size() != 0) {
                    if (json != null && json.get(0).toString().equals("OK")) {
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        params.put("reimbursementStatus", "2");
                        API.getIsNotMess(c, params, new HttpCallback() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onResult(String result) {
                                List<Object> json = new List<>(result);
                                if (json != null && json.size() != 0 && json.get(0).toString().equals("OK")) {
                                    iv.setVisibility(View.VISIBLE);
                                } else {
                                    // All three keys are overwritten before the third request; the
                                    // "ll" flag from the earlier checks is replaced with "J".
                                    params.put("reimbursementStatus", "1");
                                    params.put("flag", "J");
                                    params.put("queryUserId", SaveAppData.getParam(c, "queryUserId", ""));
                                    API.getIsNotMess(c, params, new HttpCallback() {
                                        @Override
                                        public void onProgress(int progress) {

                                        }

                                        @Override
                                        public void onResult(String result) {
                                            List<Object> json = new List<>(result);
                                            if (json != null && json.size() != 0 && json.get(0).toString().equals("OK")) {
                                                iv.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(c, "??????????!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
