/*
 * Shows the replies to the user's comments and lets the user open their source or answer them. A
 * GET tagged 212 is parsed in `handler` into `CommentInfoBean`s in `messages`, which backs the
 * adapter. Once the list is non-empty, row clicks open a detail screen chosen by the item's source
 * type. The adapter's reply button opens a `CommentDialog`. Text sent from that dialog is posted
 * as a new comment tagged 223, whose reply goes to the separate `handler2`. `handler` also has a
 * branch for 235 replies, which toasts on a "true" body.
 */
package com.dorderex.lookstars.fragment;

import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.AdvisoryDetailActivity;
import com.torvidor.laikanxing.activity.CommentDialog;
import com.dorderex.lookstars.activity.HuaTiDetailActivity;
import com.dorderex.lookstars.activity.OnePictureDetailActivity;
import com.dorderex.lookstars.activity.PhotoAlbumsDetailActivity;
import com.dorderex.lookstars.activity.TripDetailActivity;
import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.dorderex.lookstars.adapter.MyMessageAdapterReturn;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.tools.Constants;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnFragment extends Fragment {

    private SwipeMenuListView messageQQLv;
    private Context ctx;
    /**
     * Shared with the adapter; the handler appends to this instance, and the click listeners read
     * it by position at click time.
     */
    private List<CommentInfoBean> messages;
    private MyMessageAdapterReturn myMessageAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_return, container, false);
        // Must be set before init, because the adapter, toasts and startActivity calls all use it.
        ctx = getActivity();
        init(view);
        return view;
    }

    public View init(View view) {
        messages = new ArrayList<>();

        messageQQLv = (SwipeMenuListView) view.findViewById(R.id.return_returnlv);

        myMessageAdapter = new MyMessageAdapterReturn(ctx, messages);
        messageQQLv.setAdapter(myMessageAdapter);

        //请求数据
        getFollowBasicInfo("0");

        return view;
    }

    /**
     * 分页请求回复列表
     */
    private void getFollowBasicInfo(String lastIndex) {
        MethodUtils.LoadingDialog(getActivity());
        // With lastIndex "0" this yields "/message/comment/0/20"; the 212 tag routes the reply to
        // the parsing branch of handler.
        String httpStr =  "/message/comment/" + lastIndex + "/20";
        RequestThread thread = new RequestThread(212, RequestThread.GET, handler, httpStr);
        thread.start();
    }

    private void readComment(String ids) {
        RequestThread thread = new RequestThread(234, RequestThread.POST, handler, ids);
        thread.start();
    }

    /**
     * Listeners are only attached here, after data arrives; calling this again just replaces them
     * with equivalent ones.
     */
    private void setDataToView() {
        myMessageAdapter.notifyDataSetChanged();
        messageQQLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.e("回复","" + position);
                // Looks up the item at click time, so it reflects whatever messages holds then.
                setOnitemClick(messages.get(position));
            }
        });

        //回复
        myMessageAdapter.setOnCheckedListener(new MyMessageAdapterReturn.IReturnListener() {
            @Override
            public void OnReturnClickListener(int position) {
                Log.e("回复", "你点击了回复");
                CommentInfoBean infoBean = messages.get(position);

                // Type 1 is passed to the dialog and later sent unchanged as the new comment's
                // type field.
                showReturnPop(infoBean, 1);
            }
        });
    }
    /**
     * The long sourceType is cast to int to match the switch constants; an unmatched type opens
     * nothing. Each branch passes the source id, but the video screen reads it under "ID" rather
     * than "id", and the album screen also gets the comment's content as its title.
     */
    public void setOnitemClick(CommentInfoBean bean) {
        int type = (int) bean.getSourceType();
        switch (type) {
            case Constants.SOURCETYPE_ADVISORY:
                Intent advisoryIntent = new Intent(ctx, AdvisoryDetailActivity.class);
                advisoryIntent.putExtra("id", bean.getSourceId());
                ctx.startActivity(advisoryIntent);
                break;
            case Constants.SOURCETYPE_TRIP:
                Intent tripIntent = new Intent(ctx, TripDetailActivity.class);
                tripIntent.putExtra("id", bean.getSourceId());
                ctx.startActivity(tripIntent);
                break;
            case Constants.SOURCETYPE_PHOTOALBUMS:
                Intent albumIntent = new Intent(ctx, PhotoAlbumsDetailActivity.class);
                albumIntent.putExtra("id", bean.getSourceId());
                albumIntent.putExtra("title", bean.getContent());
                ctx.startActivity(albumIntent);
                break;
            case Constants.SOURCETYPE_PHOTO:
                Intent photoIntent = new Intent(ctx, OnePictureDetailActivity.class);
                photoIntent.putExtra("id", bean.getSourceId());
                ctx.startActivity(photoIntent);
                break;
            case Constants.SOURCETYPE_VIDEO:
                Intent videoIntent = new Intent(ctx, VideoDetailActivity.class);
                videoIntent.putExtra("ID", bean.getSourceId());
                ctx.startActivity(videoIntent);
                break;
            case Constants.SOURCETYPE_HUATI:
                Intent topicIntent = new Intent(ctx, HuaTiDetailActivity.class);
                topicIntent.putExtra("id", bean.getSourceId());
                ctx.startActivity(topicIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the activity's manager, so getActivity() must be non-null, meaning the fragment must be
     * attached when the reply button is pressed.
     */
    public void showReturnPop(CommentInfoBean infoBean, int type) {
        // Uses the activity's support FragmentManager, because CommentDialog is shown through it.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        final CommentDialog menuWindow = new CommentDialog(type, infoBean);
        menuWindow.show(fragmentManager, "commentDialog");

        // The listener captures infoBean and type, so the text sent is always tied to the item
        // whose reply button opened the dialog.
        menuWindow.setOnCheckedListener(new CommentDialog.ISendListener() {
            @Override
            public void OnSendListener(String content) {
                // The reply targets the clicked comment: its id becomes toCommentId and its author
                // becomes toUserId. The current user id string must parse as a long, or parseLong
                // throws.
                createComment(content, infoBean.getSourceId(), infoBean.getSourceType(), infoBean.getId(), infoBean.getUserId(), type, Long.parseLong(UserInfoBean.getInstance().getUserId()));
            }
        });
    }

    /**
     * Every value is sent as a string form field; the 223 tag and handler2 keep this reply apart
     * from the list handler.
     */
    private void createComment(String content, long sourceId, long sourceType, long toCommentId, long toUserId, long type, long userId) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("sourceId", "" + sourceId);
        map.put("sourceType", "" + sourceType);
        map.put("toCommentId", "" + toCommentId);
        map.put("toUserId", "" + toUserId);
        map.put("type", "" + type);
        map.put("userId", "" + userId);
        Thread thread = new RequestThread(223, RequestThread.POST, handler2, map){};
        thread.start();
    }

    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a non-null body with arg1 0 is parsed. The success toast appears
            // only when the body is a JSON object; otherwise the exception is only logged.
            switch (msg.what) {
                case 223:
                    // arg1 1 shows the server's error text, or the generic failure text when that
                    // is empty.
                    if (msg.arg1 == 1) {
                        String err = MethodUtils.getErrText(msg.obj);
                        MethodUtils.myToast(ctx, MethodUtils.isEmpty(err) ? "请求数据失败" : err);
                    } else if (msg.arg1 == 0 && msg.obj != null) {
                        String ret = String.valueOf(msg.obj);
                        // The body is logged before parsing, so a malformed reply can still be
                        // seen in the log.
                        Log.e("ret", ret);
                        try {
                            JSONObject object = new JSONObject(ret);
                            long resourceID = object.optLong("resourceID");
                            String resourceUrl = object.optString("resourceUrl");

                            MethodUtils.myToast(ctx, "评论成功！");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 212){    //取得数据方法
                // Dismissed first so the loading dialog closes on both the success and error
                // paths.
                MethodUtils.DismissDialog();
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {
                                //先解析第一层数据
                                JSONArray jsonArray = new JSONArray(resp);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    CommentInfoBean bean = new CommentInfoBean();
                                    //评论
                                    bean.setContent(jsonObject.optString("content"));
                                    bean.setCreateTime(jsonObject.optString("createTime"));
                                    // Missing hasUserPraised defaults to false, and optString
                                    // fields become empty strings. Any getLong field that is
                                    // missing or non-numeric throws and ends parsing, keeping only
                                    // the beans added so far.
                                    bean.setHasUserPraised(jsonObject.optBoolean("hasUserPraised", false));
                                    bean.setId(jsonObject.getLong("id"));
                                    bean.setIndex(jsonObject.getLong("index"));
                                    bean.setPraiseNumber(jsonObject.getLong("praiseNumber"));
                                    bean.setSourceContentSummary(jsonObject.optString("sourceContentSummary"));
                                    bean.setSourceId(jsonObject.getLong("sourceId"));
                                    bean.setSourceType(jsonObject.getLong("sourceType"));
                                    bean.setStarName(jsonObject.optString("starName"));
                                    bean.setToCommentId(jsonObject.getLong("toCommentId"));
                                    bean.setToContent(jsonObject.optString("toContent"));
                                    bean.setToUserId(jsonObject.getLong("toUserId"));
                                    bean.setToUserName(jsonObject.optString("toUserName"));
                                    bean.setType(jsonObject.getLong("type"));
                                    bean.setUserHeadUrl(jsonObject.optString("userHeadUrl"));
                                    bean.setUserId(jsonObject.getLong("userId"));
                                    bean.setUserName(jsonObject.optString("userName"));

                                    messages.add(bean);
                                }

                                // Checks the accumulated list; with no replies only a toast shows
                                // and no click listeners are attached.
                                if (messages.size() == 0) {
                                    MethodUtils.myToast(ctx, "暂无回复内容！");
                                }
                                else {
                                    setDataToView();
                                }
                            } catch (JSONException e) {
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
            // This branch shows a toast when the reply body parses as true; other bodies,
            // including unparseable ones, show nothing.
            if(msg.what == 235){    //置为已读的结果
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {
                                // Only "true" in any letter case counts as success; anything else
                                // is false.
                                boolean isSUccess = Boolean.parseBoolean(resp);
                                if (isSUccess) {
                                    MethodUtils.myToast(ctx, "已读公告");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        String err = MethodUtils.getErrText(msg.obj);

                        // An empty error text falls back to the generic failure toast.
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
