/*
 * Fetches one reimbursement's detail with the session and user ids kept in SaveAppData and fills
 * whichever views the caller put into maps under fixed keys, skipping keys that are absent. The
 * reply's approval nodes become DetailRun entries, from which the current user's remark, the
 * latest remark, the "managepageState" flag, the approval GridView (through setGridParams) and the
 * header name and department are derived. Image ids go on to GetDetailImages. A non-OK reply
 * toasts and finishes the activity, so the context must be an Activity, and it must also be a
 * MyActivity for the grid's click handler.
 */
package com.ixrelin.cwy.detail.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.detail.entity.DetailRun;
import com.ixrelin.cwy.detail.entity.DetailRunAdapter;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.text.DecimalFormat;
import java.util.Map;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDetailData {

    /**
     * The request is asynchronous, so the views in maps are filled later, inside onResult. Any
     * view key the caller leaves out simply goes unfilled.
     */
    public static void GetDetail(final Context context , String oaReimbursementId, final Map<String, View> maps) {
        Line<String, Object> params = new Line<>();
        params.put("userSessionId", SaveAppData.getParam(context,"userSessionId",""));
        params.put("oaUserId", SaveAppData.getParam(context,"oaUserId",""));
        params.put("oaReimbursementId",oaReimbursementId);

        API.getReimbDetialByOaUserIdAndreimbId(context, params, new HttpCallback(){

            @Override
            public void onResult(String result) {
                List<Object> jsons = new List<Object>(result);
                // Element 0 of the reply is the status and element 1 the JSON detail object. An
                // empty reply takes the failure branch.
                if (jsons.size() > 0 && "OK".equals(jsons.get(0).toString())) {
                    try {
                        JSONObject dataBase = new JSONObject(jsons.get(1).toString());
                        // getString throws JSONException when a field is missing, and that ends
                        // all filling from that point on, including views whose keys are present.
                        if (null != maps.get("tv_subject")) {
                            ((TextView) maps.get("tv_subject")).setText(dataBase.getString("itemName").toString());
                        }
                        if (null != maps.get("tv_leibie")) {
                            ((TextView) maps.get("tv_leibie")).setText(dataBase.getString("aName").toString());
                        }
                        if (null != maps.get("tv_beizhu")) {
                            ((TextView) maps.get("tv_beizhu")).setText(dataBase.getString("reimbursementRemark").toString());
                        }
                        // The amount is shown with two decimals, so "12.5" becomes "￥12.50".
                        if (null != maps.get("tv_count")) {
                            ((TextView) maps.get("tv_count")).setText("￥" + new DecimalFormat("0.00").format(Double.parseDouble(dataBase.getString("amount").toString())));
                        }
                        // Only the first ten characters of createAt are kept, which is the date
                        // part of a timestamp such as "YYYY-MM-DD hh:mm:ss".
                        if (null != maps.get("tv_date")) {
                            ((TextView) maps.get("tv_date")).setText(dataBase.getString("createAt").toString().substring(0, 10));
                        }

                        String oaUserName = (String)SaveAppData.getParam(context,"oaUserName","");
                        String myRemork = "";
                        String oldRemork = "";
                        // processNodeList holds one JSON object per approval node. The nodes are
                        // kept in the order they are received, and the checks below on the first,
                        // second, second-to-last and last node rely on that order.
                        List<Object> runs = new List<Object>(dataBase.getString("processNodeList"));
                        List<DetailRun> run = new List<DetailRun>();
                        for (int i = 0 ; i<runs.size(); i++) {
                            JSONObject dataruns = new JSONObject(runs.get(i).toString());
                            // Each field stays null when its key is absent. DetailRun receives
                            // whatever nulls remain.
                            String approveByUserName = null;
                            String modifyAt = null;
                            String approveByUserRoleName = null;
                            String approveByDepName = null;
                            String approveRemark = null;
                            if (dataruns.has("approveByUserName")) {
                                approveByUserName = dataruns.get("approveByUserName").toString();
                            }
                            if (!dataruns.isNull("modifyAt")) {
                                // A JSON null or a value of one character or less leaves modifyAt
                                // null. Anything longer is cut to at most its first ten characters.
                                String at = dataruns.get("modifyAt").toString();
                                if(at.length()>1){
                                modifyAt = at.substring(0, Math.min(10, at.length()));
                            }
                            }
                            if (dataruns.has("approveByDepName")) {
                                approveByDepName = dataruns.get("approveByDepName").toString();
                            }
                            if (dataruns.has("approveRemark")) {
                                approveRemark = dataruns.get("approveRemark").toString();
                                // An approveRemark that is present but empty is shown as 无, while
                                // an absent one stays null.
                                if(TextUtils.isEmpty(approveRemark)){
                                    approveRemark="无";
                                }
                            }
                            if (dataruns.has("approveByUserRoleName")) {
                                approveByUserRoleName = dataruns.get("approveByUserRoleName").toString();
                            }


                            DetailRun dr = new DetailRun(approveByUserName, modifyAt, approveByDepName, approveRemark, approveByUserRoleName);
                            run.add(dr);
                            // Later matches overwrite earlier ones, so myRemork holds the remark
                            // of the last node whose approver name equals the logged-in user's
                            // name.
                            if (approveByUserName != null && approveByUserName.equals(oaUserName)) {
                                myRemork = approveRemark;
                            }
                            // oldRemork ends up as the remark of the last node with an approver.
                            // For nodes approved by A ("ok"), then B ("no"), then nobody, it is
                            // "no".
                            if (!TextUtils.isEmpty(dr.getApproveByUserName())) {
                                oldRemork = dr.getApproveRemark();
                            }

                        }
                        if (maps.containsKey("tv_oldyijian")) {
                            ((TextView) maps.get("tv_oldyijian")).setText(oldRemork);
                        }
                        if (maps.containsKey("tv_yijian")) {
                            ((TextView) maps.get("tv_yijian")).setText(myRemork);
                        }

                        //清除之前保存过的页面状态
                        SaveAppData.removeKey(context,"managepageState");
                        //如果倒数第二个节点已审核而最后一个节点未审核，则将页面状态改为"2"
                        if((run.size()>1)&&(!TextUtils.isEmpty(run.get(run.size() - 2).getApproveByUserName()))
                                &&(TextUtils.isEmpty(run.get(run.size() - 1).getApproveByUserName()))){
                            // With three nodes approved by X, Y and nobody, the key becomes "2".
                            // With X, nobody and nobody it stays removed.
                            SaveAppData.setParam(context,"managepageState","2");
                        }

                        if(null!=maps.get("ll_run")) {
                            if (run.size() > 0) {
                                final GridView llrun = (GridView) maps.get("ll_run");
                                // setGridParams sizes the grid to one column per node and attaches
                                // the adapter before the click listener is set.
                                setGridParams(context, run, llrun);
                                llrun.setOnItemClickListener(
                                        new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The clicked position indexes run directly, because
                                                // the adapter is built from the same list.
                                                String text = run.get(position).getApproveRemark();
                                                Toast t =Toast.makeText(context,"意见:"+text,Toast.LENGTH_SHORT);
                                                int[] location = new int[2];
                                                llrun.getLocationOnScreen(location);
                                                int y=location[1];


                                                MyActivity activity = (MyActivity) context;
                                                // Gravity.CENTER puts the toast at screen centre,
                                                // and this offset moves its centre to the grid's
                                                // bottom edge. For wmHeight 1920, y 600 and height
                                                // 200, the offset is -160, which puts the centre at
                                                // 800, equal to 600 + 200.
                                                t.setGravity(Gravity.CENTER, 0, -(activity.wmHeight/2 - y - llrun.getHeight()));
                                                t.show();

                                            }
                                        });

                            }
                        }
                        // Needs at least two nodes. When node 1 has an approver, the staff page's
                        // return-for-changes area is hidden.
                        if(null!=maps.get("ll_staffpage1"))
                            if(run.size()>1)
                                //如果已经审核过，则隐藏打回的界面
                                if(!TextUtils.isEmpty(run.get(1).getApproveByUserName()) ) {
                                maps.get("ll_staffpage1").setVisibility(View.GONE);

                            }

                        // The name and department shown in the header come from node 0.
                        if(null!=maps.get("tv_name")) {
                            if(run.size()>0)
                            ((TextView) maps.get("tv_name")).setText(run.get(0).getApproveByUserName());
                        }
                        if(null!=maps.get("tv_item")) {
                            if(run.size()>0)
                            ((TextView) maps.get("tv_item")).setText(run.get(0).getApproveByDepName());
                        }


                        // The image list is parsed only when a gallery view was supplied.
                        // GetImages is called only when there is at least one id.
                        if(null!=maps.get("ll_gallery")) {
                            List<Object> imgs = new List<Object>(dataBase.getString("reimbursementImages"));
                            List<String> img = new List<String>();
                            for (int i = 0 ; i<imgs.size(); i++) {
                                JSONObject   dataImgs = new JSONObject(imgs.get(i).toString());
                                img.add(dataImgs.get("oaReimbursementImageId").toString());
                            }
                            if (img.size() > 0) {
                                ViewPager ll_images=(ViewPager)maps.get("ll_gallery");
                                GetDetailImages.getImages(context, img,ll_images);
                            }

                        }
                    } catch (JSONException e) {
                        // After a parse error, the views set before the failure keep their values
                        // and the rest of the screen stays as it was.
                        e.printStackTrace();
                    }

                } else {
                    // On failure the message (网络错误 when no reply came) is toasted and the activity
                    // always finishes. An optional element 2 of "OUT" also opens the login screen
                    // first.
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
            // Upload or download progress is ignored.
            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Width per node is 80 dp plus 4 dp, converted to pixels with the screen density. With 3 nodes
     * at density 2 the grid is 504 px wide and each column 160 px. NO_STRETCH keeps the columns at
     * 160 and leaves 24 px spare. The LinearLayout params assume the grid's parent is a
     * LinearLayout.
     */
    public static void setGridParams(final Context context, final List<DetailRun> run, final GridView llrun) {
        int size = run.size();
        int length = 80;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        // 设置GridView的布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        llrun.setLayoutParams(params);
        llrun.setColumnWidth(itemWidth);
        llrun.setHorizontalSpacing(0);
        llrun.setStretchMode(GridView.NO_STRETCH);
        llrun.setNumColumns(size);

        // The adapter receives the same list the click handler indexes.
        DetailRunAdapter adapter = new DetailRunAdapter(context,run, llrun);
        llrun.setAdapter(adapter);
    }

}
