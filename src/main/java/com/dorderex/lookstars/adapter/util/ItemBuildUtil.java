/*
 * Static helpers fill a recycled list row from a BaseShowBean with the uploader avatar and name,
 * praise and comment counts, title, relative creation time and an inline comment list. There are
 * three row layouts: a topic with an image pager, a topic without pictures, and a video with one
 * cover image. Each layout reads its own view ids through the LKXViewHolder. headType chooses
 * whose identity is shown: 1 shows the creating user and opens PersonalHomeActivity on click, and
 * 0 shows the star and opens StarHomeActivity. Every builder ends by calling showCommentList,
 * which binds a CommentWithUserAdapter and, when bean.isFold() is true, fetches all comments again
 * from the network.
 */
package com.dorderex.lookstars.adapter.util;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.PersonalHomeActivity;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.adapter.CommentWithUserAdapter;
import com.dorderex.lookstars.bean.BaseShowBean;
import com.dorderex.lookstars.bean.CommentWithUserBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.dorderex.lookstars.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.CommentListView;
import com.torvidor.laikanxing.widget.MyAutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 *
 *	@news	相应item里的大致包括图片、昵称、时间等信息的初始化 。
 *
 */
public class ItemBuildUtil {
	/**
	 * Binds the picture-topic row. headType 1 shows the creating user and 0 shows the star. Any
	 * other value leaves the avatar, name and click listener untouched, so a recycled row keeps
	 * whatever it held before.
	 */
	public static void buildTopicItem(Context context, LKXViewHolder viewHodler,
			final BaseShowBean bean, DisplayImageOptions headOptional,
			DisplayImageOptions contentOptional, int headType) {
		// 设置item图片
		if (headType == 1) {// 上传者为用户

			// In both branches the avatar is requested at 25 dp square, and the listener passes
			// the matching user or star id to the chosen home activity.
			ImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(),
					(ImageView) viewHodler.get(R.id.item_hot_topic_brief_icon),
					DensityUtils.dp2px(context, 25),
					DensityUtils.dp2px(context, 25), headOptional);
			((TextView) viewHodler.get(R.id.item_tv_hot_topic_name)).setText(bean.getCreatorName());
			((ImageView) viewHodler.get(R.id.item_hot_topic_brief_icon)).setOnClickListener(new JumpToHomePageListener(context,
					PersonalHomeActivity.class, bean.getCreatorId()));
		} else if (headType == 0) {

			// 上传者为明星

			ImageLoader.getInstance().displayImage(bean.getStarHeadUrl(),
					(ImageView) viewHodler.get(R.id.item_hot_topic_brief_icon),
					DensityUtils.dp2px(context, 25),
					DensityUtils.dp2px(context, 25), headOptional);
			((TextView) viewHodler.get(R.id.item_tv_hot_topic_name)).setText(bean.getStarName());
			((ImageView) viewHodler.get(R.id.item_hot_topic_brief_icon)).setOnClickListener(new JumpToHomePageListener(context,
					StarHomeActivity.class, bean.getStarId()));
		}

		((TextView) viewHodler.get(R.id.item_tv_hot_topic_praise_num)).setText(bean.getPraiseNumber() + "");
		((TextView) viewHodler.get(R.id.item_tv_hot_topic_comment_num)).setText(bean.getCommentNumber() + "");

		// A new image adapter is built on every bind. Its path list is assigned directly from the
		// bean, so the adapter and the bean share the same list object.
		AutoScrollImageAdapter imageAdapter = new AutoScrollImageAdapter(context,
				contentOptional);
		imageAdapter.mPathList = bean.getPictureUrlList();
		((MyAutoScrollViewPager) viewHodler.get(R.id.home_viewpage))
				.setAdapter(imageAdapter);
		// The title falls back to the content when it is null, empty, or the literal text "null".
		// For example, a title of "null" with content "Hi" shows "Hi".
		if (bean.getTitle() != null && !"null".equals(bean.getTitle())
				&& !"".equals(bean.getTitle()))
			((TextView) viewHodler.get(R.id.item_tv_hot_topic_title)).setText(bean.getTitle());
		else
			((TextView) viewHodler.get(R.id.item_tv_hot_topic_title)).setText(bean.getContent());

		((TextView) viewHodler.get(R.id.item_tv_hot_topic_time)).setText(DateUtils.getBetweentime(Long.parseLong(bean.getCreateTime())));
		
		// Comments are bound last. The createTime parse just above throws NumberFormatException
		// for a non-numeric value, and in that case this call is never reached.
		showCommentList(bean, (CommentListView)viewHodler.get(R.id.show_commentlist_item_hot_topic),context , viewHodler);
		
	}

	/**
	 * Binds the text-only topic row using the no_ prefixed ids. Unlike buildTopicItem, title and
	 * content go to separate views with no fallback, and no picture is loaded.
	 */
	public static void buildTopicNoPicItem(Context context, LKXViewHolder viewHodler,
			final BaseShowBean bean, DisplayImageOptions headOptional,
			DisplayImageOptions contentOptional, int headType) {

		if (headType == 1) {// 上传者为用户

			ImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(),
					(ImageView) viewHodler.get(R.id.no_imag_brief_icon),
					DensityUtils.dp2px(context, 25),
					DensityUtils.dp2px(context, 25), headOptional);

			((TextView) viewHodler.get(R.id.no_tv_brief_name)).setText(bean.getCreatorName());
			((ImageView) viewHodler.get(R.id.no_imag_brief_icon)).setOnClickListener(new JumpToHomePageListener(context,
					PersonalHomeActivity.class, bean.getCreatorId()));
		} else if (headType == 0) {// 上传者为明星

			ImageLoader.getInstance().displayImage(bean.getStarHeadUrl(),
					(ImageView) viewHodler.get(R.id.no_imag_brief_icon),
					DensityUtils.dp2px(context, 25),
					DensityUtils.dp2px(context, 25), headOptional);

			((TextView) viewHodler.get(R.id.no_tv_brief_name)).setText(bean.getStarName());
			((ImageView) viewHodler.get(R.id.no_imag_brief_icon)).setOnClickListener(new JumpToHomePageListener(context,
					StarHomeActivity.class, bean.getStarId()));
		}

		((TextView) viewHodler.get(R.id.no_tv_brief_praise_num)).setText(bean.getPraiseNumber() + "");
		((TextView) viewHodler.get(R.id.no_tv_brief_comment_num)).setText(bean.getCommentNumber() + "");
		((TextView) viewHodler.get(R.id.no_tv_brief_title)).setText(bean.getTitle());
		((TextView) viewHodler.get(R.id.no_tv_brief_content)).setText(bean.getContent());
		((TextView) viewHodler.get(R.id.no_tv_brief_time)).setText(DateUtils.getBetweentime(Long.parseLong(bean.getCreateTime())));
		
		showCommentList(bean, (CommentListView)viewHodler.get(R.id.show_commentlist_item_hot_topic_no_pic),context , viewHodler);
	}

	/**
	 * Binds the video row. The avatar is sized with sp2px instead of dp2px, and only the first
	 * picture URL is used, as the cover image.
	 */
	public static void buildVideoItem(Context context, LKXViewHolder viewHodler,
			final BaseShowBean bean, DisplayImageOptions headOptional,
			DisplayImageOptions contentOptional, int headType) {

		if (headType == 1) {// 上传者为用户

			ImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(),
					(ImageView) viewHodler.get(R.id.item_main_brief_icon),
					DensityUtils.sp2px(context, 25),
					DensityUtils.sp2px(context, 25), headOptional);

			((TextView) viewHodler.get(R.id.item_tv_brief_name)).setText(bean.getCreatorName());
			((ImageView) viewHodler.get(R.id.item_main_brief_icon)).setOnClickListener(new JumpToHomePageListener(context,
					PersonalHomeActivity.class, bean.getCreatorId()));
		} else if (headType == 0) {// 上传者为明星

			ImageLoader.getInstance().displayImage(bean.getStarHeadUrl(),
					(ImageView) viewHodler.get(R.id.item_main_brief_icon),
					DensityUtils.sp2px(context, 25),
					DensityUtils.sp2px(context, 25), headOptional);

			((TextView) viewHodler.get(R.id.item_tv_brief_name)).setText(bean
					.getStarName());
			((ImageView) viewHodler.get(R.id.item_main_brief_icon)).setOnClickListener(new JumpToHomePageListener(context,
					StarHomeActivity.class, bean.getStarId()));
		}

		((TextView) viewHodler.get(R.id.item_tv_brief_praise_num)).setText(bean.getPraiseNumber() + "");
		// Only a zero or negative count resets the praise icon to the normal drawable. A positive
		// count leaves the icon as the layout or a previous bind set it.
		if(bean.getPraiseNumber() <= 0)
		{
			((ImageView) viewHodler.get(R.id.item_image_brief_praise2)).setImageResource(R.drawable.item_praise_nomal);
		}
		
		((TextView) viewHodler.get(R.id.item_tv_brief_comment_num)).setText(bean.getCommentNumber() + "");

		// The cover is requested at full window width by 170 dp. A null or empty picture list
		// skips loading, so the ImageView keeps any earlier image.
		if (bean.getPictureUrlList() != null && bean.getPictureUrlList().size() > 0)
			ImageLoader.getInstance().displayImage((String) bean.getPictureUrlList().get(0),
					(ImageView) viewHodler.get(R.id.home_iv_video),
					DensityUtils.getWindowWidth(context),
					DensityUtils.dp2px(context, 170), contentOptional);

		((TextView) viewHodler.get(R.id.item_tv_brief_title)).setText(bean.getTitle());

		((TextView) viewHodler.get(R.id.item_tv_brief_time)).setText(DateUtils.getBetweentime(Long.parseLong(bean.getCreateTime())));
		
		showCommentList(bean, (CommentListView)viewHodler.get(R.id.show_commentlist_item_hot_video),context , viewHodler);

	}
	
	/**
	 * Shared by all three builders. It attaches the bean and a fresh CommentWithUserAdapter to the
	 * list view, then shows, hides or reloads the comments. bean.getCommentList() is read without
	 * a null check, so it must not be null.
	 */
	private static void showCommentList(final BaseShowBean bean, final CommentListView listView, Context context , LKXViewHolder viewHolder)
	{
		listView.setBean(bean);
		
		CommentWithUserAdapter adapter = new CommentWithUserAdapter(bean,context, viewHolder);
		listView.setAdapter(adapter);
		
		// The first shown index reported by the list is stored on the bean, so it stays with the
		// data item rather than with the reused row view.
		listView.setOnRecordFirstShowIndexListener(new CommentListView.OnRecordFirstShowIndexListener() {
			
			@Override
			public void recodFirstShowIndex(int index) {
				bean.setFirstShowIndex(index);
				
			}
		});
		
		// An empty comment list hides the view with GONE, so the row reserves no space for it.
		if(bean.getCommentList().size() > 0)
		{
			listView.setVisibility(View.VISIBLE);
			// When isFold() is false, only the short form is shown through showLessTwo. When it is
			// true, the full list is requested again with "0" as the last argument and shown once
			// it arrives.
			if(!bean.isFold())
				listView.showLessTwo();
			else
			{
				// 展开状态下重新拉取全部评论
				NetHomePage.commentList(new NetHandler(context) {
					
					@Override
					public void handleSuccess(Message msg) {
						
						ArrayList<CommentWithUserBean> list = (ArrayList<CommentWithUserBean>) msg.obj;
						// The bean's existing list is cleared and refilled in place, so the bean
						// keeps the same list object, and the adapter is notified before
						// showAllComments runs. No null or empty check is made on the result here,
						// so an empty response clears the shown comments.
						bean.getCommentList().clear();
						bean.getCommentList().addAll(list);
						((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
						listView.showAllComments();
					}
				}, bean.getSourceType(), bean.getSourceId(), "0");
			}
			
		}
		else
			listView.setVisibility(View.GONE);
	
		
	}

}
