/*
 * Shows one topic's detail in the header of a shared detail screen: author avatar and name,
 * relative publish time, title, content, tags and a list of pictures. The base class provides the
 * header, the handler and the praise and comment parts. initData either asks the server for the
 * topic by id or parses inline source data. In the second case it posts the parsed bean as a
 * topicDetail message, so both paths end in handleSuccess, which fills the views that
 * initHeaderView looked up. Tapping a picture opens the big-picture viewer for a result, and on
 * return the praise list and count are requested again.
 */
package com.torvidor.laikanxing.activity.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.PhotoAggregationActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.adapter.PhotoListAdapter;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailV3Activity extends DetailBaseFragmentV3Activity {
    /**
     * Most pictures shown inline in the header; with more than this many, only the first ones are
     * listed and the "view more" row shows the total count.
     */
    static int SHOW_PICTURE_COUNT = 9;
    /**
     * Request code for the big-picture viewer; onActivityResult matches it to decide whether to
     * refresh praise data.
     */
    private static final int LOOK_AT_POTO_LIST = 1;
    TextView video_detail_tv_name;
    TextView video_detail_iv_time;
    TextView video_detail_tv_title;
    TextView video_detail_tv_content;
    ImageView topic_ivhead;
    TagFlowLayout layout_taglist;
    /**
     * Last loaded topic; handleSuccess sets it, and the picture click handlers read its picture
     * list.
     */
    TopicBean topicBean;

    TextView image_more_photo;
    RelativeLayout rl_more_layout;

    /**
     * Screen width in pixels, set in initHeaderView; handleSuccess uses it to scale each picture's
     * height to the screen width.
     */
    int screenWidth = 0;

    /**
     * Passes source type 6 to the base class, the same value getSourceType returns.
     */
    public TopicDetailV3Activity() {
        super(6);
    }

    @Override
    public int getSourceType() {
        return 6;
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, TopicDetailV3Activity.class);
    }

    /**
     * The topic id travels under the "ID" extra.
     */
    public static Intent getIntent(Context context, long id) {
        Intent intent = new Intent(context, TopicDetailV3Activity.class);
        intent.putExtra("ID", id);
        return intent;
    }


    /**
     * Same as the id-only variant, plus the caller's source under "extra_from_source".
     */
    public static Intent getIntent(Context context, long id, String fromSource) {
        Intent intent = new Intent(context, TopicDetailV3Activity.class);
        intent.putExtra("extra_from_source", fromSource);
        intent.putExtra("ID", id);
        return intent;
    }

    @Override
    protected void initData() {
        // A value of -1 means no id was given, so the topic is taken from sourceData instead; if
        // parsing returns null nothing is posted. super.initData runs last on both paths.
        if (mSourceId != -1) {
            NetHomePage.getTopicDetail(mHandler, mSourceId);
        } else if (!TextUtil.isNullContent(sourceData)) {
            // The message is built like a network result so that handleSuccess draws the header
            // the same way for parsed data.
            Message msg = new Message();
            msg.what = RequestThread.topicDetail;
            TopicBean topic = NetHomePage.parseTopicDetail(sourceData);
            if (topic != null) {
                // The id comes from the parsed topic so that later praise requests have a real id.
                mSourceId = topic.getSourceId();
                msg.obj = topic;
                mHandler.sendMessage(msg);
            }
        }
        super.initData();

    }

    @Override
    public void initHeaderView() {
        topic_ivhead = (ImageView) header.findViewById(R.id.topic_ivhead);
        video_detail_tv_name = (TextView) header.findViewById(R.id.topic_detail_tv_name);
        video_detail_iv_time = (TextView) header.findViewById(R.id.topic_detail_tv_time);
        video_detail_tv_title = (TextView) header.findViewById(R.id.topic_detail_tv_title);
        layout_taglist = (TagFlowLayout) header.findViewById(R.id.layout_taglist);
        video_detail_tv_content = (TextView) header.findViewById(R.id.topic_detail_tv_content);
        lv_photo_list = (ListViewForScrollView) header.findViewById(R.id.topic_detail_list);
        lv_photo_list.setFocusable(false);
        item_video_deatils_share = (ImageButton) findViewById(R.id.item_video_deatils_share);
        item_video_deatils_share.setOnClickListener(this);

        // The width is measured once here and given both to the adapter and to screenWidth.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）

        photoListAdapter = new PhotoListAdapter(this, width, lv_photo_list);
        screenWidth = metric.widthPixels;
        lv_photo_list.setAdapter(photoListAdapter);

        image_more_photo = (TextView) header.findViewById(R.id.image_more_photo);
        rl_more_layout = (RelativeLayout) header.findViewById(R.id.rl_more_layout);
    }

    @Override
    protected NetHandler initNetHandler() {
        return new NetHandler(this) {

            @Override
            public void handleFail(Message msg) {
                super.handleFail(msg);
                handleFailForBaseData(msg);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void handleSuccess(Message msg) {
                // The base handler runs first for every message, then this method handles only
                // topicDetail.
                handleSucessForBaseData(msg);

                if (msg.what == RequestThread.topicDetail) {
                    topicBean = (TopicBean) msg.obj;
                    if (topicBean != null) {
                        box.setStartId(new StringBuilder(topicBean.getStarId()));

                        // A creator id means a user posted the topic, so that user's avatar and
                        // name are shown and mCreatorId is kept; otherwise the star's avatar and
                        // name are shown and mStartId is kept.
                        if (topicBean.getCreatorId() != null) {
                            mCreatorId = topicBean.getCreatorId();
                            LKXImageLoader.getInstance().displayImage(topicBean.getCreatorHeadUrl(), topic_ivhead, circleDisplayOptions);
                            video_detail_tv_name.setText(topicBean.getCreatorName());
                        } else {
                            mStartId = topicBean.getStarId();
                            LKXImageLoader.getInstance().displayImage(topicBean.getStarHeadUrl(), topic_ivhead, circleDisplayOptions);
                            video_detail_tv_name.setText(topicBean.getStarName());
                        }
                        // Publish time arrives as a numeric string; empty values and the literal
                        // text "null" are skipped, and DateUtils turns the number into
                        // relative-time text.
                        if (!TextUtils.isEmpty(topicBean.getPublishTime()) && !"null".equals(topicBean.getPublishTime())) {
                            String time = DateUtils.getBetweentime(Long.parseLong(topicBean.getPublishTime()));
                            video_detail_iv_time.setText(time);
                        }

                        // The title view is made visible only when the topic has a non-empty
                        // title.
                        if (!TextUtils.isEmpty(topicBean.getTitle())) {
                            video_detail_tv_title.setVisibility(View.VISIBLE);
                            video_detail_tv_title.setText(topicBean.getTitle());
                        }

                        video_detail_tv_content.setText(topicBean.getContent());

                        List<String> photoList = new ArrayList<String>();

                        int heightPx = 0;
                        // Each picture is scaled to the screen width with its aspect ratio kept,
                        // and the new height is written back into the bean for the adapter. For
                        // example, a 540x360 picture on a 1080px screen gives rate 2.0 and height
                        // 720. heightPx ends as the sum over the first SHOW_PICTURE_COUNT pictures.
                        for (int i = 0; i < topicBean.getPictureUrlList().size(); i++) {
                            photoList.add(topicBean.getPictureUrlList().get(i).getPictureUrl());
                            float rate = (float) screenWidth / (float) topicBean.getPictureUrlList().get(i).getWidth();
                            int curPx = (int) (topicBean.getPictureUrlList().get(i).getHeight() * rate);
                            topicBean.getPictureUrlList().get(i).setHeight(curPx);
                            if (i < SHOW_PICTURE_COUNT)
                                heightPx += topicBean.getPictureUrlList().get(i).getHeight();
                        }

                        // The list height is set by hand from the scaled picture heights plus 5dp
                        // gaps between items.
                        ViewGroup.LayoutParams params = lv_photo_list.getLayoutParams();
                        // 图片超过SHOW_PICTURE_COUNT张时只显示前面的部分
                        if (topicBean.getPictureUrlList() != null && topicBean.getPictureUrlList().size() > SHOW_PICTURE_COUNT) {
                            heightPx = DensityUtils.dp2px(mContext, 5) * (SHOW_PICTURE_COUNT - 1) + heightPx;

                            params.height = DensityUtils.dp2px(mContext, heightPx);
                            params.height = heightPx;
                            lv_photo_list.setLayoutParams(params);
                            photoListAdapter.setBeanList(topicBean.getPictureUrlList().subList(0, SHOW_PICTURE_COUNT));
                            rl_more_layout.setVisibility(View.VISIBLE);
                            image_more_photo.setText("查看更多(" + topicBean.getPictureUrlList().size() + ")");
                        } else {
                            // Gaps are added only between pictures, so one picture gets no gap and
                            // an empty list gets height 0.
                            if (topicBean.getPictureUrlList().size() > 1)
                                heightPx = DensityUtils.dp2px(mContext, 5) * (topicBean.getPictureUrlList().size() - 1) + heightPx;
                            params.height = DensityUtils.dp2px(mContext, heightPx);
                            params.height = heightPx;
                            lv_photo_list.setLayoutParams(params);

                            photoListAdapter.setBeanList(topicBean.getPictureUrlList());
                            rl_more_layout.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(fromSource)) {
                        }

                        // Tags are drawn into the flow layout after the pictures; the argument 1
                        // is passed through to ItemBuilder unchanged.
                        ItemBuilder.buildTagFlowLayout(topicBean.getTagList(), layout_taglist, 1, mContext);
                    }
                }
            }
        };
    }

    @Override
    protected void initOwnListeners() {
        // These clicks go to this class's onClick, which hands each view to super.onClick before
        // checking for the more row.
        topic_ivhead.setOnClickListener(this);
        video_detail_tv_name.setOnClickListener(this);
        image_more_photo.setOnClickListener(this);

        lv_photo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the full picture list. The viewer gets every
                // URL, not just the shown ones, so it can page past the inline limit.
                if (topicBean.getPictureUrlList() != null && topicBean.getPictureUrlList().size() > position) {
                    List<String> photoList = new ArrayList<String>();
                    for (int i = 0; i < topicBean.getPictureUrlList().size(); i++) {
                        photoList.add(topicBean.getPictureUrlList().get(i).getPictureUrl());
                    }

                    startActivityForResult(ShowOnlyBigPicPopupWindow.getIntent(TopicDetailV3Activity.this, photoList, position, mSourceId, mSourceType,true), LOOK_AT_POTO_LIST);
                }
            }
        });
    }

    @Override
    protected void initOwnViews() {
        // The header is inflated without a parent here; initHeaderView looks up its children
        // later, so this must run first.
        setContentView(R.layout.activity_topic_detail);
        mContext = this;
        ShadowUtils.setTitleBarShadow(this, (RelativeLayout) findViewById(R.id.detail_title_rl));
        tv_title = (TextView) findViewById(R.id.item_video_deatils_tv_title);
        tv_title.setText(getResources().getString(R.string.str_topic_detail));
        header = View.inflate(this, R.layout.topic_detail_head, null);
    }


    /**
     * setIntent makes later getIntent calls return the newest intent rather than the one that
     * first started the screen.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The more row opens the aggregation screen with every picture URL of the topic.
            case R.id.image_more_photo:
                ArrayList<String> photoList = new ArrayList<String>();
                for (int i = 0; i < topicBean.getPictureUrlList().size(); i++) {
                    photoList.add(topicBean.getPictureUrlList().get(i).getPictureUrl());
                }
                startActivity(PhotoAggregationActivity.getIntent(this, photoList, mSourceId, mSourceType));
                break;
            default:
                break;
        }
    }

    // 从大图页返回后刷新点赞数据
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for any result code; the mHandler check guards against a result arriving
        // before the handler exists.
        if (requestCode == LOOK_AT_POTO_LIST && mHandler != null) {
            NetDiscover.getPraiseList(mHandler, String.valueOf(mSourceId), mSourceType, 0);
            NetDiscover.getPraiseCount(mHandler, String.valueOf(mSourceId), mSourceType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started, using the class name as the page key.
        MobclickAgent.onPageEnd(TopicDetailV3Activity.class.getSimpleName());

    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TopicDetailV3Activity.class.getSimpleName());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutIfTitle();
    }
}
