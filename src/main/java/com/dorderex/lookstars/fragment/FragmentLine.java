/*
 * Shows a pull-to-refresh feed that mixes live broadcasts, promoted H5 pages, star activity rows
 * and pages of news, and opens the matching detail screen when a row is tapped. A refresh sets the
 * paging cursor LastIndex to 0 and starts a fixed chain of background requests whose replies all
 * come back through one Handler: live list (500), then promotions (5001), then star activities
 * (5002), then the first news page (113). Each successful reply appends rows to the shared
 * DetailBeanList, and the next request is sent whether or not the reply succeeded. While LastIndex
 * is 0 each reply's rows are also written to a local DAO table, which is read back when the
 * fragment opens without network. Pulling up sends only the news request, which continues from the
 * index of the last news row received.
 */
package com.dorderex.lookstars.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.AdvisoryDetailActivity;
import com.dorderex.lookstars.activity.H5ShareContentActivity;
import com.dorderex.lookstars.activity.HuaTiDetailActivity;
import com.dorderex.lookstars.activity.LiveBroadcastDetailActivity;
import com.dorderex.lookstars.activity.PhotoAlbumsDetailActivity;
import com.dorderex.lookstars.activity.SearchStarActivity;
import com.dorderex.lookstars.activity.TripDetailActivity;
import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.dorderex.lookstars.adapter.LineAdapter;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.bean.DetailBean;
import com.dorderex.lookstars.dao.LineDetailBean;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.JsonUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.torvidor.laikanxing.util.DateUtils;
import com.lecloud.common.cde.LeCloud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 线发现
 */
public class FragmentLine extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener {
    /**
     * Used here as the extra key for the article id sent to the advisory detail screen.
     */
    public static final String ACTION_SOURCE_ID = "id";
    /**
     * Extra key under which the tapped live row's liveUrl is sent to the live detail screen.
     */
    public static final String ACTION_ACTIVE_LIVE_ID = "action_active_live_id";
    private PullToRefreshListView pullListview;
    private LineAdapter lineAdapter;
    private ImageView search;
    private Context ctx;
    /**
     * True while the first row of the list is on screen, as last reported by onScroll;
     * focusListViewTop reads it to choose between refreshing and scrolling to the top.
     */
    private boolean mListViewFocuseTop = true;
    /**
     * Rows backing the adapter, in request order: live, promotions, star activities, then news
     * pages. Reply steps only append to it; it is cleared when a new first page begins (the 500
     * reply with LastIndex 0, or placeTop). The offline path in onCreateView replaces the
     * reference, so the adapter must then be handed the new list.
     */
    private List<DetailBean> DetailBeanList = new ArrayList<DetailBean>();
    private int LastIndex = 0;//接口：查看新闻资讯列表  请求的最后标识

    /**
     * Receives every request reply on the thread that created it. msg.what is the request code
     * given to RequestThread; arg1 is 0 for success with obj holding JSON array text, or 1 for
     * failure with obj passed to getErrText. Any other arg1 changes no rows.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Reply to a news page request: the last step of a refresh chain and the only step of
            // a pull-up.
            if (msg.what == 113) {

                // The pull indicator is closed here whatever the outcome, because this reply ends
                // both the refresh chain and a pull-up.
                pullListview.onRefreshComplete();
                pullListview.onReset();
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {

                                JSONArray jsonArray = new JSONArray(resp);

                                resolveData(jsonArray);
                                // Only a first page is cached, and this check must come before
                                // LastIndex is updated below, or the first page would never be
                                // stored; a pull-up normally arrives with LastIndex already taken
                                // from an earlier page.
                                if (LastIndex == 0) {
                                    List<LineDetailBean> tempLineDetailBeanList = JsonUtils.getLineDetailBeanList(jsonArray);
                                    MyApplication.getDaoSession(getActivity()).getLineDetailBeanDao().insertInTx(tempLineDetailBeanList);

                                }

                                // The next page starts from the "index" of the last element. For
                                // example, a last index of 37 makes the next request
                                // "/exclusive/brief/37/10". An empty array leaves LastIndex
                                // unchanged.
                                if (jsonArray.length() != 0) {
                                    LastIndex = jsonArray.getJSONObject(jsonArray.length() - 1).optInt("index");
                                }

                                if (DetailBeanList.size() != 0 && DetailBeanList != null) {

                                    // The 500, 5001 and 5002 steps notify the adapter of their own
                                    // rows; this shows the news rows.
                                    lineAdapter.setList(DetailBeanList);
                                    lineAdapter.notifyDataSetChanged();


                                }


                            } catch (Exception e) {
                                // Parse or cache errors land here, leaving LastIndex and the
                                // adapter unchanged, though rows resolveData added before the
                                // error stay in DetailBeanList.
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        // getErrText turns the failure payload into text; when it yields nothing,
                        // a generic request-failed toast is shown instead. The other steps repeat
                        // this handling.
                        String err = MethodUtils.getErrText(msg.obj);
                        if (MethodUtils.isEmpty(err)) {
                            MethodUtils.myToast(getActivity(), "请求数据失败");
                        } else {
                            MethodUtils.myToast(getActivity(), err);
                        }
                        break;

                }
            } else if (msg.what == 500) {

                // A failed live request still starts the new first page, so the old rows and
                // their cache go here too; a live reply clears them below.
                if (LastIndex == 0 && msg.arg1 != 0) {
                    DetailBeanList.clear();
                    MyApplication.getDaoSession(getActivity()).getLineDetailBeanDao().deleteAll();
                }
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {

                                JSONArray jsonArray = new JSONArray(resp);

                                // Reached only on success. The list is cleared here rather than
                                // when the request is sent, so a pull-down refresh keeps showing
                                // the old rows until this reply arrives.
                                if (LastIndex == 0) {
                                    DetailBeanList.clear();
                                    //第一页直播数据缓存
                                    if (MyApplication.getDaoSession(getActivity()).getLineDetailBeanDao().count() > 0) {
                                        MyApplication.getDaoSession(getActivity()).getLineDetailBeanDao().deleteAll();
                                        List<LineDetailBean> tempLineDetailBeanList = JsonUtils.getLineDetailBeanList(jsonArray);
                                        MyApplication.getDaoSession(getActivity()).getLineDetailBeanDao().insertInTx(tempLineDetailBeanList);
                                    }
                                }

                                // Appended right after the clear, so live rows always head the
                                // list.
                                resolveData(jsonArray);


                            } catch (Exception e) {
                                // After a parse or cache error the chain still continues below
                                // with whatever rows were added.
                                MethodUtils.myErrorLog("FragmentLine", e.getMessage());
                            }
                        }
                        break;
                    case 1:
                        String err = MethodUtils.getErrText(msg.obj);
                        if (MethodUtils.isEmpty(err)) {
                            MethodUtils.myToast(getActivity(), "请求数据失败");
                        } else {
                            MethodUtils.myToast(getActivity(), err);
                        }
                        break;

                }
                // Each step tells the adapter of the rows it changed at once, so the list never
                // lays out or scrolls rows it was not told of.
                lineAdapter.notifyDataSetChanged();
                // Sent after every 500 reply, success or failure, so promotions still load when
                // the live list fails.
                queryPopularizeTopList();

            } else if (msg.what == 5001) {
                // Reply to the promotions request. Its rows are parsed by resolvePopularyH5Data,
                // which reads h5Url and a single pictureUrl, and are cached through a separate
                // JsonUtils mapping.
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {

                                JSONArray jsonArray = new JSONArray(resp);

                                if (LastIndex == 0) {
                                    List<LineDetailBean> tempLineDetailBeanList = JsonUtils.getLineDetailBeanPopularizeList(jsonArray);
                                    MyApplication.getDaoSession(getActivity()).getLineDetailBeanDao().insertInTx(tempLineDetailBeanList);
                                }
                                resolvePopularyH5Data(jsonArray);

                            } catch (Exception e) {
                                MethodUtils.myErrorLog("FragmentLine", e.getMessage());
                            }
                        }
                        break;
                    case 1:
                        String err = MethodUtils.getErrText(msg.obj);
                        if (MethodUtils.isEmpty(err)) {
                            MethodUtils.myToast(getActivity(), "请求数据失败");
                        } else {
                            MethodUtils.myToast(getActivity(), err);
                        }
                        break;

                }

                lineAdapter.notifyDataSetChanged();
                // Next step: the star activity rows, requested whatever this reply was.
                queryTopBrief();

            } else if (msg.what == 5002) {

                // Reply to the star activity request; its rows are read with the same fields as
                // news rows, through resolveData.
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {
                                JSONArray jsonArray = new JSONArray(resp);

                                if (LastIndex == 0) {
                                    List<LineDetailBean> tempLineDetailBeanList = JsonUtils.getLineDetailBeanList(jsonArray);
                                    MyApplication.getDaoSession(getActivity()).getLineDetailBeanDao().insertInTx(tempLineDetailBeanList);
                                }
                                resolveData(jsonArray);

                            } catch (Exception e) {
                                MethodUtils.myErrorLog("FragmentLine", e.getMessage());
                            }
                        }
                        break;
                    case 1:
                        String err = MethodUtils.getErrText(msg.obj);
                        if (MethodUtils.isEmpty(err)) {
                            MethodUtils.myToast(getActivity(), "请求数据失败");
                        } else {
                            MethodUtils.myToast(getActivity(), err);
                        }
                        break;

                }

                lineAdapter.notifyDataSetChanged();
                // The first news page comes last; its 113 reply closes the pull indicator and sets
                // LastIndex for later pull-ups.
                sendData();//加载更多新闻资讯列表

            }


        }

    };

    /**
     * 推广H5
     */
    private void resolvePopularyH5Data(JSONArray jsonArray) {

        // Each promotion becomes one row holding only id, title, sourceType, jumpUrl and at most
        // one picture; other DetailBean fields are left unset. A null or empty array adds nothing.
        if (jsonArray != null && jsonArray.length() > 0) {

            // A JSON error stops the loop; rows added before it remain in DetailBeanList.
            try {


                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);//取数组中的第i个对象

                    DetailBean bean = new DetailBean();

                    bean.setId(jsonObject.optString("id"));//主键ID
                    bean.setTitle(jsonObject.optString("title"));//标题
                    bean.setSourceType(jsonObject.optString("sourceType"));


                    // A tapped row with sourceType 10 opens this URL in the H5 screen.
                    bean.setJumpUrl(jsonObject.optString("h5Url"));//跳转URL

                    // optString gives "null" for an explicit JSON null and "" for an absent key;
                    // both are skipped.
                    if (!TextUtils.isEmpty(jsonObject.optString("pictureUrl")) && !jsonObject.optString("pictureUrl").equals("null")) {

                        List<String> pictureUrls = new ArrayList<String>();

                        pictureUrls.add(jsonObject.optString("pictureUrl"));
                        bean.setPinList(pictureUrls);
                    }
                    DetailBeanList.add(bean);
                }


            } catch (Exception e) {
                MethodUtils.myErrorLog("FragmentLine", e.getMessage());
            }
        }


    }

    /**
     * 解析最新资讯
     */

    private void resolveData(JSONArray jsonArray) {

        // Maps each object to a DetailBean and appends it to DetailBeanList. It neither clears the
        // list nor notifies the adapter; both are left to the caller. A null or empty array adds
        // nothing.
        if (jsonArray != null && jsonArray.length() > 0) {

            // One bad element, such as a pictureUrlList whose text does not parse as a JSON array,
            // ends the whole loop through this catch; rows added earlier stay.
            try {


                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);//取数组中的第i个对象

                    DetailBean bean = new DetailBean();

                    bean.setId(jsonObject.optString("id"));//主键ID
                    // optLong gives 0 when showType is missing or not numeric.
                    bean.setShowType(jsonObject.optLong("showType"));//首页展示类型
                    bean.setSourceId(jsonObject.optString("sourceId"));//资源ID
                    bean.setSourceType(jsonObject.optString("sourceType"));//源类型
                    bean.setJumpUrl(jsonObject.optString("jumpUrl"));//跳转URL

                    // optString returns the nested array as its JSON text, which is parsed again
                    // below. An explicit JSON null comes back as "null" and leaves pinList unset.
                    if (!jsonObject.optString("pictureUrlList").equals("null")) {

                        JSONArray pictureArray = new JSONArray(jsonObject.optString("pictureUrlList"));
                        List<String> pictureUrls = new ArrayList<String>();
                        for (int j = 0; j < pictureArray.length(); j++) {
                            pictureUrls.add(pictureArray.getString(j));
                        }

                        bean.setPinList(pictureUrls);
                    }


                    if (jsonObject.has("subTitle"))
                        bean.setSubTitle(jsonObject.optString("subTitle"));//子标题

                    bean.setCommentNumber(jsonObject.optString("commentNumber"));
                    bean.setPraiseNumber(jsonObject.optString("praiseNumber"));//信息点赞数

                    // optLong gives 0 when publishTime is absent.
                    bean.setPublishTime(jsonObject.optLong("publishTime"));//发布时间


                    bean.setStarId(jsonObject.optString("starId"));
                    bean.setStarName(jsonObject.optString("starName"));
                    bean.setStarHeadUrl(jsonObject.optString("starHeadUrl"));

                    bean.setTitle(jsonObject.optString("title"));
                    bean.setSubTitle(jsonObject.optString("subTitle"));
                    // 相册图片数目
                    bean.setPhotoNumber(jsonObject.optString("photoNumber"));
                    bean.setCreatorId(jsonObject.optString("creatorId"));
                    bean.setCreatorName(jsonObject.optString("creatorName"));
                    bean.setCreatorHeadUrl(jsonObject.optString("creatorHeadUrl"));
                    bean.setYear(jsonObject.optString("year"));
                    bean.setMonth(jsonObject.optString("month"));
                    bean.setDay(jsonObject.optString("day"));
                    bean.setContent(jsonObject.optString("content"));
                    bean.setWeekday(jsonObject.optString("weekday"));
                    bean.setScheduleSourceType(jsonObject.optString("scheduleSourceType"));
                    bean.setProvince(jsonObject.optString("province"));
                    bean.setCity(jsonObject.optString("city"));
                    bean.setDetailAddress(jsonObject.optString("detailAddress"));
                    // 简介
                    bean.setIntroduction(jsonObject.optString("introduction"));
                    // 更新信息
                    bean.setUpdateInfo(jsonObject.optString("updateInfo"));


                    //直播id
                    bean.setActivityId(jsonObject.optString("activityId"));
                    // liveTime and liveUrl are read only by the live branch of the item click
                    // handler.
                    bean.setLiveTime(jsonObject.optString("liveTime"));
                    bean.setLiveUrl(jsonObject.optString("liveUrl"));

                    DetailBeanList.add(bean);

                }


            } catch (Exception e) {
                MethodUtils.myErrorLog("FragmentLine", e.getMessage());
            }
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_line, null);
        // LeCloud is set up with the application context here and released in onDestroy.
        LeCloud.init(getActivity().getApplicationContext());
        // Kept for the click handler, which starts every detail activity from it.
        ctx = getActivity();
        initView(view);

        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            // Reset so this first chain is cached and the news request starts from 0.
            this.LastIndex = 0;

            //优先显示视频直播
            queryLiveBroadcastList();//查看直播列表

        } else {

            // Offline: rows are rebuilt from the table written by the last first-page chain, and
            // nothing is requested.
            List<LineDetailBean> tempLineDetailBeanList = MyApplication.getDaoSession(getActivity()).getLineDetailBeanDao().loadAll();

            if (tempLineDetailBeanList != null) {

                // This replaces the list object the adapter was built with, so setList below is
                // what points the adapter at the cached rows.
                DetailBeanList = JsonUtils.getDetailList(tempLineDetailBeanList);

                if (DetailBeanList.size() != 0 && DetailBeanList != null) {

                    lineAdapter.setList(DetailBeanList);
                    lineAdapter.notifyDataSetChanged();


                }
            }
            MethodUtils.myToast(getActivity(), "请检查网络连接");
        }

        return view;
    }

    /**
     * Wires search, pull-to-refresh and item clicks. The adapter is built on the current
     * DetailBeanList object, so any later replacement of that list must go through setList.
     */
    private void initView(View view) {

        view.findViewById(R.id.ivSearch).setOnClickListener(this);
        pullListview = (PullToRefreshListView) view.findViewById(R.id.frg_line_PullToRefreshListView);
        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        pullListview.setMode(PullToRefreshBase.Mode.BOTH);
        pullListview.setOnRefreshListener(this);
        lineAdapter = new LineAdapter(DetailBeanList, getActivity());
        pullListview.setAdapter(lineAdapter);
        pullListview.setOnScrollListener(this);

        // Picks the target screen from the row's sourceType parsed as an int; a row whose type
        // matches no case does nothing. For example, a tap at position 1 reads DetailBeanList
        // index 0.
        pullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 列表头占一位，数据下标为 position - 1
                switch (Integer.parseInt(DetailBeanList.get(position - 1).getSourceType())) {
                    case Constants.SOURCETYPE_ADVISORY:
                        Intent intent = new Intent(ctx, AdvisoryDetailActivity.class);
                        long articleId = Long.parseLong(DetailBeanList.get(position - 1).getSourceId());
                        intent.putExtra(ACTION_SOURCE_ID, articleId);
                        String title = DetailBeanList.get(position - 1).getTitle();
                        intent.putExtra("title", title);
                        ctx.startActivity(intent);
                        break;
                    case Constants.SOURCETYPE_TRIP:
                        Intent travel = new Intent(ctx, TripDetailActivity.class);
                        long sourceId = Long.parseLong(DetailBeanList.get(position - 1).getSourceId());
                        travel.putExtra("id", sourceId);
                        ctx.startActivity(travel);
                        break;
                    case Constants.SOURCETYPE_PHOTOALBUMS:
                        Intent album = new Intent(ctx, PhotoAlbumsDetailActivity.class);
                        long albumId = Long.parseLong(DetailBeanList.get(position - 1).getSourceId());
                        album.putExtra("id", albumId);
                        String albumTitle = DetailBeanList.get(position - 1).getTitle();
                        album.putExtra("title", albumTitle);
                        ctx.startActivity(album);
                        break;

                    case Constants.SOURCETYPE_VIDEO:
                        Intent video = new Intent(ctx, VideoDetailActivity.class);
                        // The video screen reads its long id under "ID", unlike the "id" key used
                        // for the trip, album and topic screens.
                        long videoId = Long.parseLong(DetailBeanList.get(position - 1).getSourceId());
                        video.putExtra("ID", videoId);
                        ctx.startActivity(video);
                        break;

                    case Constants.SOURCETYPE_TOPIC:
                        Intent topic = new Intent(ctx, HuaTiDetailActivity.class);
                        long topicId = Long.parseLong(DetailBeanList.get(position - 1).getSourceId());
                        topic.putExtra("id", topicId);
                        ctx.startActivity(topic);
                        break;

                    case Constants.SOURCETYPE_LIVE:

                        Intent showIntent = new Intent(ctx, LiveBroadcastDetailActivity.class);

                        // The live screen is the only target given sourceId as a String rather
                        // than a parsed long, together with the row's own fields as separate
                        // extras.
                        showIntent.putExtra("action_source_id", DetailBeanList.get(position - 1).getSourceId());//id

                        showIntent.putExtra(ACTION_ACTIVE_LIVE_ID, DetailBeanList.get(position - 1).getLiveUrl());
                        showIntent.putExtra("activity_live_star_id", DetailBeanList.get(position - 1).getStarId());
                        showIntent.putExtra("activity_live_star_name", DetailBeanList.get(position - 1).getStarName());
                        showIntent.putExtra("activity_live_title", DetailBeanList.get(position - 1).getTitle());

                        showIntent.putExtra("activity_live_comment_num", DetailBeanList.get(position - 1).getCommentNumber());
                        showIntent.putExtra("activity_live_praise_num", DetailBeanList.get(position - 1).getPraiseNumber());


                        showIntent.putExtra("activity_live_star_head_url", DetailBeanList.get(position - 1).getStarHeadUrl());

                        showIntent.putExtra("activity_live_time", DetailBeanList.get(position - 1).getLiveTime());
                        // The first picture, or none when the row has no pictures. pinList is set
                        // only when pictureUrlList was not an explicit null.
                        List<String> pinList = DetailBeanList.get(position - 1).getPinList();
                        showIntent.putExtra("activity_live_image_url", pinList == null || pinList.isEmpty() ? null : pinList.get(0));
                        ctx.startActivity(showIntent);
                        break;


                    // Rows with sourceType 10 open their jumpUrl in the H5 screen; for promotion
                    // rows that is the h5Url field.
                    case 10:
                        Intent h5 = new Intent(ctx, H5ShareContentActivity.class);
                        h5.putExtra("activity_h5_page_url", DetailBeanList.get(position - 1).getJumpUrl());
                        ctx.startActivity(h5);
                        break;
                    default:

                        break;

                }

            }
        });
    }

    /**
     * Restarts the full chain from the live list; the old rows stay on screen until the 500 reply
     * clears them.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        if (pullListview != null) {
            // The header label records the time of this pull.
            pullListview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + DateUtils.getShortFormattorCurrentTime());
        }
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {


            this.LastIndex = 0;
            queryLiveBroadcastList();

        } else {
            // Without network no reply will arrive to reset the indicator, so it is reset after
            // ACTIVITY_REFRESH_NOT_NET_TIME_OUT milliseconds.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pullListview.onReset();
                }
            }, Constants.ACTIVITY_REFRESH_NOT_NET_TIME_OUT);
            MethodUtils.myToast(getActivity(), "请检查网络连接");
        }
    }

    /**
     * Loads only the next news page. LastIndex keeps the value set by the last 113 reply, so the
     * request continues after the last news row shown.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (pullListview != null) {
            pullListview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + DateUtils.getShortFormattorCurrentTime());
        }
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            this.sendData();//查看新闻资讯列表

        } else {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pullListview.onReset();
                }
            }, Constants.ACTIVITY_REFRESH_NOT_NET_TIME_OUT);
            MethodUtils.myToast(getActivity(), "请检查网络连接");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                startActivity(new Intent(getActivity(), SearchStarActivity.class));
                break;

            default:
                break;

        }

    }

    /**
     * 查看新闻资讯列表
     */
    private void sendData() {
        String httpStr = "/exclusive/brief/" + LastIndex + "/10";
        // Request code 113 routes the reply to the news branch of the handler, which appends rows
        // and advances LastIndex.
        new RequestThread(113, RequestThread.GET, handler, httpStr).start();
    }

    private void queryLiveBroadcastList() {
        // Always the first 20 live rows from offset 0; live rows are never paged, and the reply is
        // handled as 500.
        String httpStr = "/live/brief/0/20";
        new RequestThread(500, RequestThread.GET, handler, httpStr).start();
    }

    /**
     * 获取线首页推广接口
     */

    private void queryPopularizeTopList() {
        // Takes no paging parameters; the reply is handled as 5001.
        String httpStr = "/exclusive/popularize/top/list";
        new RequestThread(5001, RequestThread.GET, handler, httpStr).start();
    }

    /**
     * 获取线首页明星活动接口
     */

    private void queryTopBrief() {
        // A fixed first page of 20 star activity rows, handled as 5002.
        String httpStr = "/top/brief/exclusive/0/20";
        new RequestThread(5002, RequestThread.GET, handler, httpStr).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // true means the first row is on screen; scrolling away sets it back to false.
        if (firstVisibleItem == 0) {
            this.mListViewFocuseTop = true;
        } else if (firstVisibleItem <= totalItemCount) {
            this.mListViewFocuseTop = false;
        }
    }

    /**
     * When the list is already at the top, clears the rows at once and restarts the chain;
     * otherwise it only scrolls to the top, so a second call then reloads.
     */
    public void placeTop() {
        int position = pullListview.getRefreshableView().getFirstVisiblePosition();

        if (position == 0) {
            this.LastIndex = 0;
            // Cleared and notified before the request, so the emptied list shows while the chain
            // runs and the 500 reply fills it again.
            DetailBeanList.clear();
            lineAdapter.notifyDataSetChanged();
            queryLiveBroadcastList();
        } else {
            pullListview.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with LeCloud.init in onCreateView.
        LeCloud.destory();
    }


    /**
     * Does one of two things depending on mListViewFocuseTop: at the top it shows the top
     * indicator refreshing, otherwise it only scrolls back to the first row.
     */
    public void focusListViewTop() {
        if (pullListview != null) {
            if (this.mListViewFocuseTop) {
                // PULL_FROM_START makes the shown indicator the top one rather than the pull-up
                // one.
                pullListview.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullListview.onRefreshing(true);
            } else {
                pullListview.getRefreshableView().setSelection(0);
            }
        }

    }
}
