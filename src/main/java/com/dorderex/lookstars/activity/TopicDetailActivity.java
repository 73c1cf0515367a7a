/*
 * Shows one topic post: the author's avatar and name, the relative publish time, an optional
 * title, the text and up to three pictures, with a button that leads to the full picture set.
 * onCreate reads the source id from the intent and sets the source type before initPageInfo. init
 * binds the views, builds the photo adapter from the screen width and requests the topic, and the
 * handler fills the views once the TopicBean arrives. topicBean stays null until that reply, and
 * the picture clicks read it.
 */
package com.dorderex.lookstars.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.PhotoListAdapter;
import com.dorderex.lookstars.bean.TopicBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.dorderex.lookstars.util.DateUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.util.ShadowUtils;
import com.torvidor.laikanxing.widget.ListViewForScrollView;

import java.util.ArrayList;

//话题详情页
public class TopicDetailActivity extends DetailBaseActivity {
    /**
     * Intent extra key; getIntent stores the id under it as a String, which onCreate parses back
     * to a long.
     */
    public static final String SOURCEID = "mSourceId";

    private TopicBean topicBean;

    private ImageView huati_ivhead,image_more_photo;
    private TextView video_detail_tv_name, video_detail_iv_time, video_detail_tv_title, video_detail_tv_content;
    private ListViewForScrollView lv_photo_list;
    private PhotoListAdapter photoListAdapter;
    private RelativeLayout rl_more_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_detail);
        // A missing or non-numeric extra makes Long.parseLong throw, so callers should go through
        // getIntent with a numeric string.
        mSourceId = Long.parseLong(getIntent().getStringExtra(SOURCEID));
        mContext = this;
        // Id and type are set before initPageInfo is called; init, the handler and the picture
        // clicks all pass mSourceId and mSourceType on.
        mSourceType = 6;
        initPageInfo();
    }

    @Override
    public void initHandler() {
        mHandler = new NetHandler(this) {

            @Override
            public void handleSuccess(Message msg) {

                // The base class gets every reply first; only what 646 is handled here.
                handleSucessForBaseData(msg);

                switch (msg.what) {

                    case 646:
                        topicBean = (TopicBean) msg.obj;
                        if (topicBean != null) {
                            // A topic with a creator id shows the creator's avatar and name.
                            // Otherwise it falls back to the star's avatar and name and records
                            // the star id instead.
                            if (topicBean.getCreatorId() != null) {
                                mCreatorId = topicBean.getCreatorId();
                                ImageLoader.getInstance().displayImage(topicBean.getCreatorHeadUrl(),huati_ivhead,circleDisplayOptions);
                                video_detail_tv_name.setText(topicBean.getCreatorName());
                            }
                            else
                            {
                                mStartId = topicBean.getStarId();
                                ImageLoader.getInstance().displayImage(topicBean.getStarHeadUrl(),huati_ivhead,circleDisplayOptions);
                                video_detail_tv_name.setText(topicBean.getStarName());
                            }
                            // publishTime arrives as a string holding a long; it is parsed and
                            // turned into relative time text.
                            video_detail_iv_time.setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(topicBean.getPublishTime()))));
                            // The title view is only made visible when there is a title; otherwise
                            // it keeps its layout visibility.
                            if (!TextUtils.isEmpty(topicBean.getTitle()))
                            {
                                video_detail_tv_title.setVisibility(View.VISIBLE);
                                video_detail_tv_title.setText(topicBean.getTitle());
                            }
                            video_detail_tv_content.setText(topicBean.getContent());
                            tv_title.setText(topicBean.getStarName()+"讨论区");

                            // Three or more pictures show only the first three and reveal the
                            // "more" layout; fewer pictures show all of them and hide it. Example:
                            // 5 URLs show indexes 0–2 plus the more button, while 2 URLs show both
                            // pictures and no button.
                            if (topicBean.getPictureUrlList() != null && topicBean.getPictureUrlList().size() >= 3) {
                                lv_photo_list.setAdapter(photoListAdapter);
                                photoListAdapter.setList(topicBean.getPictureUrlList().subList(0, 3));
                                rl_more_layout.setVisibility(View.VISIBLE);
                            } else {
                                lv_photo_list.setAdapter(photoListAdapter);
                                photoListAdapter.setList(topicBean.getPictureUrlList());
                                rl_more_layout.setVisibility(View.GONE);
                            }
                        }
                        break;

                }
            }

        };
    }

    @Override
    public void init() {
        ShadowUtils.setTitleBarShadow(this,(RelativeLayout) findViewById(R.id.rl_title_layout));
        huati_ivhead = (ImageView) findViewById(R.id.huati_ivhead);
        huati_ivhead.setOnClickListener(this);
        video_detail_tv_name = (TextView) findViewById(R.id.video_detail_tv_name);
        video_detail_tv_name.setOnClickListener(this);
        video_detail_iv_time = (TextView) findViewById(R.id.video_detail_iv_time);
        video_detail_tv_title = (TextView) findViewById(R.id.video_detail_tv_title);
        video_detail_tv_content = (TextView) findViewById(R.id.video_detail_tv_content);

        lv_photo_list =(ListViewForScrollView)findViewById(R.id.lv_photo_list);
        lv_photo_list.setFocusable(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Passes the display width in pixels, read from the window's default display, to the
        // adapter.
        photoListAdapter = new PhotoListAdapter(this, dm.widthPixels,lv_photo_list);

        image_more_photo = (ImageView) findViewById(R.id.image_more_photo);
        image_more_photo.setOnClickListener(this);
        rl_more_layout = (RelativeLayout) findViewById(R.id.rl_more_layout);

        lv_photo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks that the click position lies within the picture list before opening the
                // big-picture viewer at that index.
                if (topicBean.getPictureUrlList() != null &&topicBean.getPictureUrlList().size()>position)
                {
                    startActivity(ShowOnlyBigPicPopupWindow.getIntent(TopicDetailActivity.this,topicBean.getPictureUrlList(), position,String.valueOf(mSourceId), mSourceType, true));
                }
            }
        });
        // Requested last, after every view the handler writes to has been found.
        NetHomePage.getTopicDetail(mHandler, mSourceId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_more_photo:
                ArrayList<String> tempList=new ArrayList<String>();
                // Copies the full picture list, not just the three shown, into a new ArrayList for
                // the aggregation screen.
                tempList.addAll(topicBean.getPictureUrlList());
                startActivity(PhotoAggregationActivity.getIntent(TopicDetailActivity.this,tempList,String.valueOf(mSourceId),mSourceType));
                break;
        }

    }

    /**
     * Builds the intent this screen expects; mSourceId must be a numeric string because onCreate
     * parses it.
     */
    public static Intent getIntent(Context context, String mSourceId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(SOURCEID,
                mSourceId);
        return intent;
    }
}
