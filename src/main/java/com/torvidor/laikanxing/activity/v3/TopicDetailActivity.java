/*
 * Shows a topic detail page. The header layout is inflated in initOwnViews and its views are
 * looked up in initHeaderView. initData either requests the topic by id or parses cached source
 * data, and both paths end as a topicDetail message in the handler from initNetHandler. That
 * handler fills the author row, time, title, content, picture list and tags, and stores the
 * TopicBean that the click handlers later read. Tapping a picture opens a full-size viewer, and
 * the more link opens an aggregation screen; each is given every picture URL.
 */
package com.torvidor.laikanxing.activity.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.PhotoAggregationActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.base.v3.DetailBaseFragmentActivity;
import com.torvidor.laikanxing.adapter.PhotoListAdapter;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends DetailBaseFragmentActivity {

	ImageView topic_ivhead;
	TextView video_detail_tv_name;
	TextView video_detail_tv_title;
	TextView video_detail_iv_time;
	TextView video_detail_tv_content;
	ListViewForScrollView lv_photo_list;
	PhotoListAdapter photoListAdapter;
	TextView image_more_photo;
	RelativeLayout rl_more_layout;
	TagFlowLayout layout_taglist;
	TopicBean topicBean;
	/**
	 * At most this many pictures appear inline: a topic with 12 pictures lists the first 9 and
	 * labels the more link with 12.
	 */
	static int SHOW_PICTURE_COUNT = 9;

	public static Intent getIntent(Context context, long id) {
		Intent intent = new Intent(context, TopicDetailActivity.class);
		intent.putExtra("ID", id);
		return intent;
	}

	/**
	 * Same as the one-argument variant, but also stores the caller's source tag under
	 * "extra_from_source".
	 */
	public static Intent getIntent(Context context, long id, String fromSource) {
		Intent intent = new Intent(context, TopicDetailActivity.class);
		intent.putExtra("ID", id);
		intent.putExtra("extra_from_source", fromSource);
		return intent;
	}

	public TopicDetailActivity() {
		// Passes the same source type 6 that getSourceType returns.
		super(6);
	}

	@Override
	protected void initData() {
		// -1 means no id was supplied, so the page falls back to the source data string passed in.
		if (mSourceId != -1L) {
			NetHomePage.getTopicDetail(mHandler, mSourceId);
		} else {
			if (!TextUtil.isNullContent(sourceData)) {
				// Builds the same message a network request would produce, so handleSuccess treats
				// cached and fetched topics alike.
				Message message = new Message();
				message.what = RequestThread.topicDetail;
				TopicBean specialTopicBean = NetHomePage.parseTopicDetail(sourceData);
				if (specialTopicBean != null) {
					// The id is taken from the parsed topic so later viewer intents carry it; if
					// parsing returns null, no message is sent and the header stays empty.
					mSourceId = specialTopicBean.getSourceId();
					message.obj = specialTopicBean;
					mHandler.sendMessage(message);
				}
			}
		}
		super.initData();
	}

	@Override
	public void initHeaderView() {
		topic_ivhead = (ImageView) header.findViewById(R.id.topic_ivhead);
		video_detail_tv_name = (TextView) header.findViewById(R.id.video_detail_tv_name);
		video_detail_iv_time = (TextView) header.findViewById(R.id.video_detail_iv_time);
		video_detail_tv_title = (TextView) header.findViewById(R.id.video_detail_tv_title);
		layout_taglist = (TagFlowLayout) header.findViewById(R.id.layout_taglist);
		video_detail_tv_content = (TextView) header.findViewById(R.id.video_detail_tv_content);
		lv_photo_list = (ListViewForScrollView) header.findViewById(R.id.lv_photo_list);
		// 默认没有listview 的 焦点
		lv_photo_list.setFocusable(false);

		item_video_deatils_share = (ImageButton) findViewById(R.id.item_video_deatils_share);
		item_video_deatils_share.setOnClickListener(this);

		// The adapter is given the screen width in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		photoListAdapter = new PhotoListAdapter(this, dm.widthPixels, lv_photo_list);
		image_more_photo = (TextView) header.findViewById(R.id.image_more_letout);
		rl_more_layout = (RelativeLayout) header.findViewById(R.id.rl_more_layout);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the intent that first launched this
		// activity.
		setIntent(intent);
	}

	@Override
	protected NetHandler initNetHandler() {
		return new NetHandler(this) {

			@Override
			public void handleFail(Message msg) {
				super.handleFail(msg);
				handleFailForBaseData(msg);
			}

			@Override
			public void handleSuccess(Message msg) {
				// The base data handling runs first for every success message, before the
				// topic-specific branch.
				handleSucessForBaseData(msg);
				switch (msg.what) {
				case RequestThread.topicDetail:
					topicBean = (TopicBean) msg.obj;
					if (topicBean != null) {
						// A creator id marks a user-authored topic; otherwise the star's id,
						// avatar and name fill the same header row.
						if (topicBean.getCreatorId() != null) {
							mCreatorId = topicBean.getCreatorId();
							LKXImageLoader.getInstance().displayImage(topicBean.getCreatorHeadUrl(), topic_ivhead,
									circleDisplayOptions);
							video_detail_tv_name.setText(topicBean.getCreatorName());
						} else {
							mStartId = topicBean.getStarId();
							LKXImageLoader.getInstance().displayImage(topicBean.getStarHeadUrl(), topic_ivhead,
									circleDisplayOptions);
							video_detail_tv_name.setText(topicBean.getStarName());
						}
						// The publish time is a numeric string of epoch time, and empty or literal
						// "null" values leave the time view unchanged; any other non-numeric text
						// makes parseLong throw.
						if (!TextUtils.isEmpty(topicBean.getPublishTime()) && !"null".equals(topicBean.getPublishTime())) {
							video_detail_iv_time.setText(DateUtils.getBetweentime(Long.valueOf(Long
									.parseLong(topicBean.getPublishTime()))));
						}
						// The title view becomes visible only when a title exists; it is never
						// hidden again here.
						if (!TextUtils.isEmpty(topicBean.getTitle())) {
							video_detail_tv_title.setVisibility(View.VISIBLE);
							video_detail_tv_title.setText(topicBean.getTitle());
						}
						video_detail_tv_content.setText(topicBean.getContent());
						List<String> imageUrls = new ArrayList<String>();
						if (topicBean.getPictureUrlList() != null) {
							for (int i = 0; i < topicBean.getPictureUrlList().size(); i++) {
								imageUrls.add(topicBean.getPictureUrlList().get(i).getPictureUrl());
							}
						}
						// The adapter is attached in both branches; only the list handed to it and
						// the visibility of the more row differ.
						if (topicBean.getPictureUrlList() != null && topicBean.getPictureUrlList().size() > SHOW_PICTURE_COUNT) {
							lv_photo_list.setAdapter(photoListAdapter);
							// subList is a view of imageUrls holding indices 0 to 8.
							photoListAdapter.setList(imageUrls.subList(0, SHOW_PICTURE_COUNT));
							rl_more_layout.setVisibility(View.VISIBLE);
							image_more_photo.setText("查看更多(" + topicBean.getPictureUrlList().size() + ")");
						} else {
							lv_photo_list.setAdapter(photoListAdapter);
							photoListAdapter.setList(imageUrls);
							rl_more_layout.setVisibility(View.GONE);
						}
						// When no source tag was given, focus is taken off the publish field 100
						// ms after the content is bound.
						if (TextUtils.isEmpty(fromSource)) {
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									et_publish_content.clearFocus();
								}
							}, 100);
						}
						ItemBuilder.buildTagFlowLayout(topicBean.getTagList(), layout_taglist,
								2, mContext);
					}
					break;
				}
			}
		};
	}

	@Override
	protected void initOwnListeners() {
		topic_ivhead.setOnClickListener(this);
		video_detail_tv_name.setOnClickListener(this);
		image_more_photo.setOnClickListener(this);
		lv_photo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is checked against the full picture list, and the viewer receives
				// all URLs rather than only the shown nine, starting at the tapped index.
				if (topicBean.getPictureUrlList() != null && topicBean.getPictureUrlList().size() > position) {
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < topicBean.getPictureUrlList().size(); i++) {
						list.add(topicBean.getPictureUrlList().get(i).getPictureUrl());
					}
					startActivity(ShowOnlyBigPicPopupWindow.getIntent(TopicDetailActivity.this, list, position,
							mSourceId, mSourceType, true));
				}
			}
		});
	}

	@Override
	protected void initOwnViews() {
		setContentView(R.layout.v3_activity_detail_base_page);
		ShadowUtils.setTitleBarShadow(this, (RelativeLayout) findViewById(R.id.rl_title_content));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_topic));
		header = View.inflate(this, R.layout.v3_header_view_topic_detail, null);
	}

	@Override
	public int getSourceType() {
		return 6;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The class's simple name is used for both start and end, so the two analytics calls pair
		// up.
		MobclickAgent.onPageStart(TopicDetailActivity.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TopicDetailActivity.class.getSimpleName());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_more_letout: // 查看更多
			ArrayList<String> list = new ArrayList<String>();
			// Collects every picture URL, not only the nine shown inline, for the aggregation
			// screen.
			for (int i = 0; i < topicBean.getPictureUrlList().size(); i++) {
				list.add(topicBean.getPictureUrlList().get(i).getPictureUrl());
			}
			startActivity(PhotoAggregationActivity.getIntent(this, list, mSourceId, mSourceType));
			break;

		}
	}
}
