/*
 * Feeds the discover page's expandable list: each group is a section title from typeList, and its
 * children are the DiscoverHttpResponseBean entries mapped to that title. getChildView reuses one
 * layout for every child and hides all three content blocks. It then shows the block that matches
 * the bean's type: topic gallery, activity picture or star grid. initClickEventHandler attaches
 * picture, comment and praise listeners for topic-like types. getGroupView decides per title
 * whether the arrow icon, the more link and the gray bar show; the follow and recommendation
 * sections depend on attentionBean's fold state. setDiscoverHttpResponseBeanList swaps the title
 * list and the map together and refreshes the list.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.handler.PraiseAndCommentHandler;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.listener.PicOnClickListener;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragmentAdapter extends BaseExpandableListAdapter {
	/**
	 * 最新动态实体，包含所有发现页面item的总数据
	 */
	private Map<String, List<DiscoverHttpResponseBean>> DiscoverHttpResponseBeanList = new HashMap<String, List<DiscoverHttpResponseBean>>();
	/**
	 * Group order; every entry must also be a key in the map, or getChildrenCount and getChild
	 * fail on the missing list.
	 */
	private List<String> typeList = new ArrayList<String>();
	/**
	 * Rounded options with radius argument 16: all corners for activity pictures, top corners only
	 * for topic galleries; circleOptions serves avatars.
	 */
	private DisplayImageOptions roundOptions = LKXImageLoader.getRoundOptions(
			16,
			CornerRegion.ALL);

	private DisplayImageOptions halfRoundOptions = LKXImageLoader
			.getRoundOptions(16,
					CornerRegion.UP);

	private DisplayImageOptions circleOptions = LKXImageLoader
			.getPortraitOptions();
	private Context mContext;
	/**
	 * 用来确定大小
	 */
	private ListView listView;
	private FragmentManager fragmentManager;
	
	/**
	 * Holds the fold state read by getGroupView for the follow and recommendation titles; only the
	 * six-argument constructor sets it.
	 */
	private DiscoverHttpResponseBean attentionBean;
	
	
	/**
	 * 发现里面的type分类
	 */
	public static final int TYPE_HOT_ACTIVITY = 0;
	public static final int TYPE_HOT_DRAMA = 1;
	public static final int TYPE_HOT_TOPIC = 2;
	public static final int TYPE_HOT_TOPIC_NO_PIC = 3;
	public static final int TYPE_HOT_VIDEO = 4;
	public static final int TYPE_HOT_TOPIC_NEW = 5;
	public static final int TYPE_HOT_STAR = 6;
	
	/**
	 * Leaves typeList empty and listView, fragmentManager and attentionBean null; getChildView
	 * reads listView whenever it inflates, so showing children needs the other constructor.
	 */
	public DiscoverFragmentAdapter(
			Map<String, List<DiscoverHttpResponseBean>> DiscoverHttpResponseBeanList,
			Context mContext, Fragment fragment) {
		this.DiscoverHttpResponseBeanList = DiscoverHttpResponseBeanList;
		this.mContext = mContext;
	}

	public DiscoverFragmentAdapter(List<String> typeList,
			Map<String, List<DiscoverHttpResponseBean>> DiscoverHttpResponseBeanList,
			Context mContext, Fragment fragment, ListView listView, DiscoverHttpResponseBean attentionBean) {
		this.DiscoverHttpResponseBeanList = DiscoverHttpResponseBeanList;
		this.mContext = mContext;
		this.typeList = typeList;
		// The fragment must already be attached, since its activity supplies the FragmentManager
		// later handed to the click setup.
		this.fragmentManager = fragment.getActivity()
				.getSupportFragmentManager();
		this.listView = listView;
		this.attentionBean = attentionBean;
	}

	@Override
	public Object getChild(int groupPosition,
			int childPosition) {
		// Resolves the group's title first, then indexes the child list stored under that title.
		return DiscoverHttpResponseBeanList.get(typeList.get(groupPosition)).get(
				childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater
					.inflate(R.layout.listview_single_hot_drama, null);
			// Sizes the picture once per inflated row: list width minus the parent's horizontal
			// padding, with height at a fixed ratio of that width. For example, a 720px list with
			// 20px padding on each side gives 680 × 325. Recycled rows keep this size.
			View constentView = convertView.findViewById(R.id.hot_drama_pic);
			ViewGroup.LayoutParams layoutParams = constentView.getLayoutParams();
			layoutParams.width = listView.getWidth()
					- ((ViewGroup) constentView.getParent()).getPaddingLeft()
					- ((ViewGroup) constentView.getParent()).getPaddingRight();
			layoutParams.height = (int) (layoutParams.width * 0.47887325f);
		}

		LKXViewHolder viewHolder = LKXViewHolder
				.getViewHolder(convertView);
		// Skips binding for positions beyond the current data, for example after
		// setDiscoverHttpResponseBeanList shrinks a list; such a row is returned with whatever it
		// showed before.
		if (typeList.size() > groupPosition
				&& DiscoverHttpResponseBeanList.get(typeList.get(groupPosition)).size() > childPosition) {
			DiscoverHttpResponseBean bean = DiscoverHttpResponseBeanList.get(
					typeList.get(groupPosition)).get(childPosition);
			viewHolder.clearImageViewDrawable();
			// 防止重用出现数据错误
			viewHolder.get(R.id.item_ll_hot_activity).setVisibility(View.GONE);
			viewHolder.get(R.id.gallery_hot_vote_topic).setVisibility(
					View.GONE);
			viewHolder.get(R.id.grid_hot_star).setVisibility(View.GONE);
			// Topic types and any video-aggregation source use the multi-picture gallery;
			// activities show one rounded picture loaded at 355×170 dp; stars get a four-column
			// grid. Any other type leaves all three blocks hidden.
			if (bean.getType() == TYPE_HOT_TOPIC
					|| bean.getType() == TYPE_HOT_TOPIC_NO_PIC || bean.getSourceType() == Constants.SOURCETYPE_VIDEO_AGGRETATION) {
				viewHolder.get(R.id.gallery_hot_vote_topic).setVisibility(
						View.VISIBLE);
				ItemBuilder.buildTopicMultiPicsItem(mContext, viewHolder, bean,
						circleOptions, halfRoundOptions, 0);
			} else if (bean.getType() == TYPE_HOT_ACTIVITY) {
				viewHolder.get(R.id.item_ll_hot_activity).setVisibility(View.VISIBLE);
				LKXImageLoader
						.getInstance()
						.displayImage(
								bean.getPictureUrl(),
								(ImageView) (viewHolder.get(R.id.hot_drama_pic)),
								DensityUtils.dp2px(mContext, 355), DensityUtils.dp2px(mContext, 170), roundOptions);
			} else if(bean.getType() == TYPE_HOT_STAR){
				viewHolder.get(R.id.grid_hot_star).setVisibility(
						View.VISIBLE);
				GridView gridView = (GridView) viewHolder.get(R.id.grid_hot_star);
				gridView.setNumColumns(4);
				gridView.setGravity(Gravity.CENTER);
				// A new grid adapter is made on every bind, so a recycled row always shows this
				// bean's star list.
				DiscoverStarGridAdapter adapter = new DiscoverStarGridAdapter(mContext, bean.getStarList());
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			// 创建监听器
			initClickEventHandler(mContext, bean, viewHolder, fragmentManager);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if the title has no list in the map.
		return DiscoverHttpResponseBeanList.get(typeList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return typeList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return typeList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.discover_item_head, null);
		}
		LKXViewHolder viewHolder = LKXViewHolder
				.getViewHolder(convertView);
		// 位置数据设置
		if (typeList == null || typeList.size() <= groupPosition) {
			return convertView;
		}
		String title = typeList.get(groupPosition);
		((TextView) viewHolder.get(R.id.group_view_tv)).setText(title);
		View grayView = viewHolder.get(R.id.gray_view);
		grayView.setVisibility(View.VISIBLE);

		ImageView enterIV = (ImageView) viewHolder
				.get(R.id.enter_more_detail_iv);
		View enterV = viewHolder.get(R.id.to_more_detail);

		// 热门活动 ("hot activities") shows only the arrow icon.
		if("热门活动".equals(title)){
			enterIV.setVisibility(View.VISIBLE);
			enterV.setVisibility(View.GONE);
			return convertView;
		}else if("我的关注".equals(title)
				|| "猜你喜欢".equals(title)){
			// 我的关注 and 猜你喜欢 ("my follows", "guess you like") show only the more link while
			// attentionBean is unfolded. When it is folded, they fall through to the hide-both
			// branch below. attentionBean must be non-null for these titles.
			if(!attentionBean.isFold()){
				enterIV.setVisibility(View.GONE);
				enterV.setVisibility(View.VISIBLE);
				return convertView;
			}
		}else if("热门话题".equals(title)){
			// 热门话题 ("hot topics") hides the gray bar and returns without touching the arrow or the
			// more link.
			grayView.setVisibility(View.GONE);
			return convertView;
		}
		
		// Reached by any other title and by a folded follow section: neither arrow nor more link
		// shows.
		enterIV.setVisibility(View.GONE);
		enterV.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setDiscoverHttpResponseBeanList(List<String> typeList,
			Map<String, List<DiscoverHttpResponseBean>> DiscoverHttpResponseBeanList) {
		// Replaces titles and map together so group and child counts stay consistent, then
		// notifies the list to rebind.
		this.DiscoverHttpResponseBeanList = DiscoverHttpResponseBeanList;
		this.typeList = typeList;

		notifyDataSetChanged();
	}

	/**
	 * 初始化各种监听器
	 * 
	 * @param context
	 * @param discoverHttpResponseBean
	 *            每个分组内的数据实体
	 * @param viewHolder
	 * @param fragmentManager
	 */
	private void initClickEventHandler(Context context,
			DiscoverHttpResponseBean discoverHttpResponseBean,
			LKXViewHolder viewHolder, FragmentManager fragmentManager) {
		ImageView pic = null;
		ImageView commentIcon = null;
		ImageView praisIV = null;
		TextView praisTV = null;
		// Only topic, video and no-pic topic items get listeners. For every other type all four
		// views stay null and both blocks below are skipped.
		switch (discoverHttpResponseBean.getType()) {
		case TYPE_HOT_TOPIC:
		case TYPE_HOT_VIDEO:
			pic = (ImageView) viewHolder.get(R.id.pic);
			commentIcon = (ImageView) viewHolder.get(R.id.multi_pics_comment_icon);
			praisIV = (ImageView) viewHolder.get(R.id.praise_iv);
			praisTV = (TextView) viewHolder.get(R.id.praise_tv);
			break;
		case TYPE_HOT_TOPIC_NO_PIC:
			pic = (ImageView) viewHolder.get(R.id.pic);
			commentIcon = (ImageView) viewHolder.get(R.id.multi_pics_comment_icon);
			praisIV = (ImageView) viewHolder.get(R.id.praise_iv);
			praisTV = (TextView) viewHolder.get(R.id.praise_tv);
		}

		if (pic != null) {
			PicOnClickListener picOnClickListener = new PicOnClickListener(
					context, discoverHttpResponseBean);
			// The picture is reset to the placeholder drawable. The picture, the comment count,
			// the comment icon and the comment area then share one PicOnClickListener for this
			// bean.
			pic.setImageResource(R.drawable.bg_home_item);
			pic.setOnClickListener(picOnClickListener);

			viewHolder.get(R.id.multi_pics_comment_num).setOnClickListener(
					picOnClickListener);
			commentIcon.setOnClickListener(picOnClickListener);
			viewHolder.get(R.id.multi_pics_comment_layout).setOnClickListener(
					picOnClickListener);
			
		}

		// praisIV and commentIcon are set in the same cases, so commentIcon is non-null here.
		if (praisIV != null) {
			commentIcon.setImageResource(R.drawable.icon_item_comment_v3);
			
			// The request asks for one praise (number 1) on this bean's source. A single listener
			// instance handles both touch and long click on the icon and on the count text.
			PraiseAndCommentHandler praiseHandler = new PraiseAndCommentHandler(context, discoverHttpResponseBean, viewHolder);
			PraiseHttpRequestBean bean = new PraiseHttpRequestBean();
			bean.setSourceId(discoverHttpResponseBean.getSourceId());
			bean.setSourceType(discoverHttpResponseBean.getSourceType());
			bean.setNumber(1);
			OnPraiseClickListener onPraiseClickListener = new OnPraiseClickListener(bean, praiseHandler, context, praisIV);

			praisIV.setOnTouchListener(onPraiseClickListener);
			praisIV.setOnLongClickListener(onPraiseClickListener);
			
			viewHolder.get(R.id.praise_tv).setOnTouchListener(onPraiseClickListener);
			viewHolder.get(R.id.praise_tv).setOnLongClickListener(onPraiseClickListener);
			praisTV.setOnTouchListener(onPraiseClickListener);
			praisTV.setOnLongClickListener(onPraiseClickListener);
			// The icon reflects the current state: the praised icon, otherwise the praise_icon_t
			// variant for no-pic topics and the default praise icon for the rest.
			if(discoverHttpResponseBean.isUserPraised()){
				praisIV.setImageResource(R.drawable.praised);
			}else{
				if(discoverHttpResponseBean.getType() == TYPE_HOT_TOPIC_NO_PIC){
					praisIV.setImageResource(R.drawable.praise_icon_t);
				}else{
					praisIV.setImageResource(R.drawable.praise_icon);
				}
			}
		}
	}
 
}
