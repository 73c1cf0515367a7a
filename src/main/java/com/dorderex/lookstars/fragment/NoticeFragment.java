/*
 * Loads the bulletin list and marks every loaded bulletin as read. Data flows from a GET request
 * tagged 213, through `handler`, which parses the JSON array into `BulletinInfoBean`s in
 * `messages`, to the list's adapter. A non-empty load then triggers a POST tagged 261 carrying all
 * loaded ids. A "true" reply to that POST asks the hosting `MyMessageActivity` to remove its
 * notice dot. Each request runs on a `RequestThread` and reports back through `handler` by
 * `msg.what`, with `arg1` 0 for a result body and 1 for an error.
 */
package com.dorderex.lookstars.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.MyMessageActivity;
import com.dorderex.lookstars.adapter.MyMessageAdapterNotice;
import com.dorderex.lookstars.bean.BulletinInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends Fragment {

    private SwipeMenuListView messageNoticeQQLv;
    private Context ctx;
    /**
     * The same list instance is handed to the adapter, so the handler adds to it and only needs
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private List<BulletinInfoBean> messages;
    private MyMessageAdapterNotice myMessageAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        // Set before init because init builds the adapter from it, and the handler later toasts
        // with it and casts it to MyMessageActivity.
        ctx = getActivity();
        init(view);
        return view;
    }

    public View init(View view) {
        // Created before the adapter so the adapter and the handler share this one list.
        messages = new ArrayList<>();

        messageNoticeQQLv = (SwipeMenuListView) view.findViewById(R.id.return_returnlv);

        myMessageAdapter = new MyMessageAdapterNotice(ctx, messages);
        messageNoticeQQLv.setAdapter(myMessageAdapter);

        //请求数据
        getFollowBasicInfo("0");

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        ctx);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // Width and title size are given in dp and sp and converted to pixels, so the item
                // keeps its size across screen densities.
                deleteItem.setWidth(DensityUtils.dp2px(ctx, 90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(DensityUtils.sp2px(ctx, 16));
                menu.addMenuItem(deleteItem);

            }
        };

        return view;
    }

    /**
     * 分页请求公告列表
     */
    private void getFollowBasicInfo(String lastIndex) {
        MethodUtils.LoadingDialog(getActivity());
        // With lastIndex "0" this yields "/message/bulletins/0/20".
        String httpStr =  "/message/bulletins/" + lastIndex + "/20";
        Log.i("TAG", "数据" + httpStr);
        // The 213 tag is what the handler matches to route the reply to the parsing branch.
        RequestThread thread = new RequestThread(213, RequestThread.GET, handler, httpStr);
        thread.start();
    }

    private void readBundle(String ids) {
        RequestThread thread = new RequestThread(235, RequestThread.POST, handler, ids);
        thread.start();
    }

    private void setDataToView() {
        myMessageAdapter.notifyDataSetChanged();
    }
    /**
     * Sends every loaded id as one bracketed, comma-separated string. For ids 5, 7 and 9 the loop
     * yields "[5,7,9]": only the last id gets no trailing comma. Without network it only shows a
     * toast and sends nothing.
     */
    private void readAllBulletins() {
        if (NetWorkUtils.isNetworkAvailable(ctx)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < messages.size(); i++) {
                if (i == messages.size()-1) {
                    sb.append("" + messages.get(i).getId());
                }
                else {
                    sb.append(messages.get(i).getId() + ",");
                }
            }
            sb.append("]");

            Map<String, String> map = new HashMap<>();
            map.put("ids", "" + sb.toString());
            map.put("userId", "" + UserInfoBean.getInstance().getUserId());
            // The reply comes back tagged 261 and is handled in the second branch of the handler.
            Thread thread = new RequestThread(261, RequestThread.POST, handler, map){};
            thread.start();
        }
        else {
            MethodUtils.myToast(ctx, "请检查网络连接");
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 213){    //取得数据方法
                // Dismissed before checking arg1, so the loading dialog closes whether the request
                // succeeded or failed.
                MethodUtils.DismissDialog();
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {
                                //先解析第一层数据
                                List<BulletinInfoBean> infos0 = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(resp);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BulletinInfoBean bean = new BulletinInfoBean();
                                    bean.setContent(jsonObject.optString("content"));
                                    // id and status use getLong, so a missing or non-numeric value
                                    // throws JSONException and ends the loop; beans added before
                                    // that stay in messages but the adapter is not notified.
                                    bean.setId(jsonObject.getLong("id"));
                                    bean.setPictureUrl(jsonObject.optString("pictureUrl"));
                                    bean.setPostTime(jsonObject.optString("postTime"));
                                    bean.setStatus(jsonObject.getLong("status"));
                                    bean.setTitle(jsonObject.optString("title"));

                                    messages.add(bean);
                                }
                                Log.e("TAG", "请求数据成功" + String.valueOf(messages));
                                // Checks the whole accumulated list, not just this response, so
                                // the empty toast shows only when nothing is loaded at all.
                                if (messages.size() == 0) {
                                    MethodUtils.myToast(ctx, "暂无公告！");
                                }
                                else {
                                    //将其置为已读
                                    readAllBulletins();

                                    // The read request runs on its own thread, so the list refresh
                                    // here does not wait for it.
                                    setDataToView();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        String err = MethodUtils.getErrText(msg.obj);

                        // An empty error text falls back to a generic failure toast; otherwise the
                        // server's text is shown.
                        if(MethodUtils.isEmpty(err)){
                            MethodUtils.myToast(ctx, "请求数据失败");
                        }
                        else{
                            MethodUtils.myToast(ctx, err);
                        }
                        break;
                    default:
                        break;
                }
            }
            if(msg.what == 261){    //将公告置为已读
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {
                                // parseBoolean returns true only for "true" in any case; any other
                                // text gives false without throwing.
                                boolean isSUccess = Boolean.parseBoolean(resp);
                                // The cast fails if the fragment is hosted by another activity;
                                // the catch below only logs it.
                                if (isSUccess) {
                                    //移除点
                                    ((MyMessageActivity)ctx).removeNoticeDot();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        String err = MethodUtils.getErrText(msg.obj);

                        if(MethodUtils.isEmpty(err)){
                            MethodUtils.myToast(ctx, "请求数据失败");
                        }
                        else{
                            MethodUtils.myToast(ctx, err);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    };


}
