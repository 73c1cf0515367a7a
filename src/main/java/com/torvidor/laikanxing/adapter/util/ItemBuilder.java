/*
 * Builds and binds list-row views for an Android feed and for a picture-editing screen, all
 * through static helpers that each take a view holder or container and fill it from a data bean.
 * One path inflates one row per selected picture and wires delete, edit, move-up and move-down
 * buttons. Those buttons keep the backing list, its sort numbers and the child order of the shared
 * ViewGroup in step, and they re-run buttonUpDownVisible so the first and last rows hide the arrow
 * that cannot apply. The other path fills feed rows: it shows the author or star header, counts,
 * tag labels and a comment list, and builds a picture area whose layout depends on how many
 * pictures there are (one, two, three, four, or a grid for more). The picture area is rebuilt from
 * scratch on every bind, because holders are reused. Grid widths are cached in the static mGvWidth
 * map, keyed by column count, and that map is shared by every grid.
 */
package com.torvidor.laikanxing.adapter.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.PhotoAggregationActivity;
import com.torvidor.laikanxing.activity.SelectPictureTwoStepActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.StarHomeActivityTwo;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.AutoScrollImageAdapter;
import com.torvidor.laikanxing.adapter.CommentWithUserAdapter;
import com.torvidor.laikanxing.adapter.TopicImageGridAdapter;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.EpisodePhtoBean;
import com.torvidor.laikanxing.bean.ImageInfoBean;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.bean.v3.TagHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.JumpToHomePageListener;
import com.torvidor.laikanxing.listener.MyOnDrawListener;
import com.torvidor.laikanxing.listener.MyOnGlobalLayoutListener;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.CommentListView;
import com.torvidor.laikanxing.widget.MyAutoScrollViewPager;
import com.torvidor.laikanxing.widget.PictureGridView;
import com.torvidor.laikanxing.widget.TopCropImageView;
import com.torvidor.laikanxing.widget.editabletext.EditFramePanel;
import com.torvidor.laikanxing.widget.editabletext.EditableLayout;
import com.torvidor.laikanxing.widget.v3.tag.FlowLayout;
import com.torvidor.laikanxing.widget.v3.tag.TagAdapter;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so it keeps no per-row state of its own. The only static data is
 * mGvWidth and the move-button type constants.
 */
public class ItemBuilder {

	// 按列数缓存网格视图的总宽度
	static SparseIntArray mGvWidth = new SparseIntArray();

	/**
	 * Inflates one row for the picture at position and picks its arrow type from where it sits in
	 * list, so the whole list must already be in place before rows are built. The returned view is
	 * not added to group here. The move and delete handlers do expect group's children to be these
	 * rows, in the same order as list.
	 */
	@SuppressLint("InflateParams")
	public static View buildSelectedPicture(final Activity activity,
			final ViewGroup group, final List<EpisodePhtoBean> list,
			final int position) {
		// Inflated with no parent, so the layout_ attributes on the XML root are not applied until
		// the caller adds the view to a container.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.item_select_picture, null);
		final LKXViewHolder holder = LKXViewHolder.getViewHolder(view);
		// Example: with three pictures, position 0 gets TOP, 1 gets CENTER and 2 gets BOTTOM. A
		// single picture gets TOP_ONLY, so neither arrow shows.
		if (position == 0) {
			if (list.size() > 1) {
				buildSelectedPicture(activity, group, holder, TOP, list,
						position);
			} else {
				buildSelectedPicture(activity, group, holder, TOP_ONLY, list,
						position);
			}
		} else if (position == list.size() - 1) {
			buildSelectedPicture(activity, group, holder, BOTTOM, list,
					position);
		} else {
			buildSelectedPicture(activity, group, holder, CENTER, list,
					position);
		}
		return view;
	}

	/**
	 * Wires every control of one row. The listeners capture bean rather than its index and look
	 * the index up again with indexOf on each click. This keeps them correct after earlier deletes
	 * or moves have shifted the list.
	 */
	private static void buildSelectedPicture(final Activity activity,
			final ViewGroup group, final LKXViewHolder holder,
			final int buttonIsType, final List<EpisodePhtoBean> list,
			final int positionInTheList) {
		final EpisodePhtoBean bean = list.get(positionInTheList);
		final EditFramePanel panel = ((EditFramePanel) holder
				.get(R.id.edit_panel));
		// The image is loaded at window width. The callback below then resizes the view to the
		// bitmap's aspect ratio.
		LKXImageLoader.getInstance().displayImageFixedWidth(
				bean.getPictureUrl(), (ImageView) holder.get(R.id.iv_picture),
				DensityUtils.getWindowWidth(activity), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The height keeps the bitmap's proportions at full window width. Example:
						// a 1080-pixel window and a 540x720 bitmap give 1080 / 540 * 720 = 1440.
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((float) DensityUtils.getWindowWidth(activity) 
										/ loadedImage.getWidth() * loadedImage.getHeight()));
						view.setLayoutParams(params);
						// The same params go to the edit panel, so the panel covers exactly the
						// area of the loaded picture.
						panel.setLayoutParams(params);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		final ImageButton btnUp = (ImageButton) holder.get(R.id.btn_up);
		final ImageButton btnDown = (ImageButton) holder.get(R.id.btn_down);
		// Delete removes the bean from the list first. It then closes the gap in sort numbers, so
		// they stay consecutive: deleting the item with sortNum 2 from 1, 2, 3 leaves 1, 2.
		holder.get(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = list.indexOf(bean);
				list.remove(index);
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getSortNum() > bean.getSortNum()) {
						list.get(i).setSortNum(list.get(i).getSortNum() - 1);
					}
				}
				// The view change is posted to run after the current click has been handled, and
				// the arrows of the new first and last rows are recomputed from group's children.
				group.post(new Runnable() {

					@Override
					public void run() {
						group.removeView(holder.get(R.id.ll));
						int count = group.getChildCount();
						// When no rows remain, the screen is left through back(). This cast needs
						// the activity to be a SelectPictureTwoStepActivity.
						if (count == 0) {
							((SelectPictureTwoStepActivity) activity).back();
						} else if (count == 1) {
							buttonUpDownVisible(
									TOP_ONLY,
									LKXViewHolder.getViewHolder(group
											.getChildAt(0)));
						} else {
							buttonUpDownVisible(TOP,
									LKXViewHolder.getViewHolder(group
											.getChildAt(0)));
							buttonUpDownVisible(
									BOTTOM,
									LKXViewHolder.getViewHolder(group
											.getChildAt(group.getChildCount() - 1)));
						}
					}
				});
			}
		});
		holder.get(R.id.edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.addView(activity);
			}
		});
		// Move up is visible only for CENTER and BOTTOM rows, so index is at least 1 here.
		btnUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = list.indexOf(bean);
				// Adding the bean before its slot and then removing the old copy, which is now one
				// place later, moves it up by one. Example: [A, B, C] with B at 1 becomes [B, A,
				// B, C], then [B, A, C].
				list.add(index - 1, bean);
				list.remove(index + 1);
				View view = holder.get(R.id.ll);
				group.removeView(view);
				group.addView(view, index - 1);
				// After the swap this row sits at index - 1. It becomes TOP only if that position
				// is 0.
				if (index - 1 > 0) {
					buttonUpDownVisible(CENTER, holder);
				} else {
					buttonUpDownVisible(TOP, holder);
				}
				// The row that was above has moved down into index, so its arrows are recomputed
				// too. It becomes BOTTOM only if it is now the last child.
				LKXViewHolder neighbourHolder = LKXViewHolder.getViewHolder(group
						.getChildAt(index));
				if (index == group.getChildCount() - 1) {
					buttonUpDownVisible(BOTTOM, neighbourHolder);
				} else {
					buttonUpDownVisible(CENTER, neighbourHolder);
				}
			}
		});
		// Move down is visible only for TOP and CENTER rows, so index + 1 is still inside the
		// list.
		btnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = list.indexOf(bean);
				// Inserting a copy two places ahead and then removing the original moves the bean
				// down by one. Example: [A, B, C] with A at 0 becomes [A, B, A, C], then [B, A,
				// C].
				list.add(index + 2, bean);
				list.remove(index);
				View view = holder.get(R.id.ll);
				group.removeView(view);
				group.addView(view, index + 1);
				// list.size() - 1 is the last index. The moved row shows BOTTOM only when it has
				// landed there.
				if (index + 1 < list.size() - 1) {
					buttonUpDownVisible(CENTER, holder);
				} else {
					buttonUpDownVisible(BOTTOM, holder);
				}
				// The row that was below now occupies index. It becomes TOP only when index is 0.
				LKXViewHolder neighbourHolder = LKXViewHolder.getViewHolder(group.getChildAt(index));
				if(index == 0){
					buttonUpDownVisible(TOP, neighbourHolder);
				}else{
					buttonUpDownVisible(CENTER, neighbourHolder);
				}
			}
		});
		
		// Sets the initial arrow visibility from the type chosen by the caller.
		buttonUpDownVisible(buttonIsType, btnUp, btnDown);
	}

	/**
	 * Looks up the two arrow buttons in a row's holder. The delete and move handlers use it to
	 * restyle rows other than their own.
	 */
	static void buttonUpDownVisible(int buttonIsType,
			LKXViewHolder holder) {
		buttonUpDownVisible(buttonIsType, (ImageButton) holder.get(R.id.btn_up),
				(ImageButton) holder.get(R.id.btn_down));
	}

	public static void setBtnsVisible(int visible) {
		
	}
	/**
	 * For every row, sets the button bar visibility and puts each editable box into STATE_SHOW. Every
	 * child of an edit panel must be an EditableLayout, or the cast fails.
	 */
	public static void setBtnsVisible(int visible, LinearLayout view) {
		int len = view.getChildCount();
		for (int i = 0; i < len; i++) {
			LKXViewHolder holder = LKXViewHolder.getViewHolder(view
					.getChildAt(i));
			holder.get(R.id.context_button).setVisibility(visible);
			EditFramePanel panel = (EditFramePanel) holder
					.get(R.id.edit_panel);
			int boxCount = panel.getChildCount();
			for (int j = 0; j < boxCount; j++) {
				EditableLayout el = (EditableLayout) panel.getChildAt(j);
				el.setState(EditableLayout.STATE_SHOW);
			}
		}
	}
	
	/**
	 * Clears the current edit target on the edit panel of every row in the container.
	 */
	public static void setNoCurrentEdit(LinearLayout view) {
		int len = view.getChildCount();
		for (int i = 0; i < len; i++) {
			LKXViewHolder holder = LKXViewHolder.getViewHolder(view
					.getChildAt(i));
			EditFramePanel panel = (EditFramePanel) holder
					.get(R.id.edit_panel);
			panel.setCurrentEdit(null);
		}
	}

	/**
	 * Maps a row type to arrow visibility. CENTER shows both arrows, TOP hides up, BOTTOM hides
	 * down, TOP_ONLY hides both, and any other value leaves the buttons unchanged.
	 */
	private static void buttonUpDownVisible(int buttonIsType, ImageButton btnUp,
			ImageButton btnDown) {
		switch (buttonIsType) {
		case CENTER:
			btnUp.setVisibility(View.VISIBLE);
			btnDown.setVisibility(View.VISIBLE);
			break;

		case TOP:
			btnUp.setVisibility(View.GONE);
			btnDown.setVisibility(View.VISIBLE);
			break;

		case BOTTOM:
			btnUp.setVisibility(View.VISIBLE);
			btnDown.setVisibility(View.GONE);
			break;

		case TOP_ONLY:
			btnUp.setVisibility(View.GONE);
			btnDown.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds a feed row that has a paged picture strip. createTime must be a decimal number string,
	 * or Long.parseLong throws while the time label is being set.
	 */
	public static void buildTopicItem(Context context,
			LKXViewHolder viewHolder, BaseShowBean bean, DisplayImageOptions options,
			DisplayImageOptions pictureOptions, int recordType) {
		// recordType 1 shows the creator and links to PersonalHomeActivity. 0 shows the star and
		// links to StarHomeActivity. Any other value leaves the header exactly as the previous
		// binding left it.
		if (recordType == 1) {
			LKXImageLoader.getInstance().displayImage(
					bean.getCreatorHeadUrl(),
					(ImageView) viewHolder.get(R.id.item_hot_topic_brief_icon),
					DensityUtils.dp2px(context, 30),
					DensityUtils.dp2px(context, 30), options);
			((TextView) viewHolder.get(R.id.item_tv_hot_topic_name)).setText(bean
					.getCreatorName());
			((ImageView) viewHolder.get(R.id.item_hot_topic_brief_icon)).setOnClickListener(
					new JumpToHomePageListener(context,
							PersonalHomeActivity.class, bean.getCreatorId()));
		} else if (recordType == 0) {
			LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(),
					(ImageView) viewHolder.get(R.id.item_hot_topic_brief_icon),
					DensityUtils.dp2px(context, 30),
					DensityUtils.dp2px(context, 30), options);
			((TextView) viewHolder.get(R.id.item_tv_hot_topic_name)).setText(bean
					.getStarName());
			((ImageView) viewHolder.get(R.id.item_hot_topic_brief_icon)).setOnClickListener(
					new JumpToHomePageListener(context, StarHomeActivity.class,
							bean.getStarId()));
		}

		((TextView) viewHolder.get(R.id.item_tv_hot_topic_praise_num)).setText(DigitalUtil
				.numberShowFormat(bean.getPraiseNumber()));
		((TextView) viewHolder.get(R.id.item_tv_hot_topic_comment_num)).setText(""
				+ bean.getCommentNumber());
		// A new adapter is built on every bind and filled with every picture URL, in list order,
		// before it is attached to the pager.
		AutoScrollImageAdapter adapter = new AutoScrollImageAdapter(context,
				pictureOptions);
		for (int i = 0; i < bean.getPictureUrlList().size(); i++) {
			adapter.mPathList.add(bean.getPictureUrlList().get(i)
					.getPictureUrl());
		}
		((MyAutoScrollViewPager) viewHolder.get(R.id.home_viewpage)).setAdapter(adapter);
		// A title that is null, empty or the literal text "null" counts as missing, and the
		// content is shown in its place.
		if (bean.getTitle() != null && !"null".equals(bean.getTitle())
				&& !"".equals(bean.getTitle())) {
			((TextView) viewHolder.get(R.id.item_tv_hot_topic_title)).setText(bean.getTitle());
		} else {
			((TextView) viewHolder.get(R.id.item_tv_hot_topic_title)).setText(bean.getContent());
		}
		((TextView)viewHolder.get(R.id.item_tv_hot_topic_time)).setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getCreateTime()))));
		// 多于一张图时显示图片张数
		if (bean.getPictureUrlList() != null
				&& bean.getPictureUrlList().size() > 1) {
			// The count label appears only for two or more pictures. Example: three pictures show
			// "3张".
			viewHolder.get(R.id.item_tv_hot_topic_pic_count).setVisibility(View.VISIBLE);
			((TextView) viewHolder.get(R.id.item_tv_hot_topic_pic_count)).setText(String
					.valueOf(bean.getPictureUrlList().size() + "张"));
		} else {
			viewHolder.get(R.id.item_tv_hot_topic_pic_count).setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getTag())){
			viewHolder.get(R.id.item_tv_hot_topic_tag).setVisibility(View.VISIBLE);
			// Tags longer than two characters get 5dp of horizontal padding. Shorter tags get
			// none.
			if(bean.getTag().length()>2){
				viewHolder.get(R.id.item_tv_hot_topic_tag).setPadding(DensityUtils.dp2px(context, 5f), 0, DensityUtils.dp2px(context, 5f), 0);
			}else{
				viewHolder.get(R.id.item_tv_hot_topic_tag).setPadding(0, 0, 0, 0);
			}
			((TextView)viewHolder.get(R.id.item_tv_hot_topic_tag)).setText(bean.getTag());
		}else{
			viewHolder.get(R.id.item_tv_hot_topic_tag).setVisibility(View.GONE);
		}
		// The comment list is bound last, using this layout's own comment list id.
		showCommentList(bean,
				(CommentListView) viewHolder.get(R.id.show_commentlist_item_hot_topic), context,
				viewHolder);
	}

	/**
	 * Binds a text-only feed row. The header rules match buildTopicItem but with a 25dp icon, and
	 * title and content are set without the "null" check.
	 */
	public static void buildTopicNoPicItem(Context context,
			LKXViewHolder viewHolder, BaseShowBean bean, DisplayImageOptions options,
			DisplayImageOptions pictureOptions, int recordType) {
		if (recordType == 1) {
			LKXImageLoader.getInstance().displayImage(
					bean.getCreatorHeadUrl(),
					(ImageView) viewHolder.get(R.id.no_imag_brief_icon),
					DensityUtils.dp2px(context, 25),
					DensityUtils.dp2px(context, 25), options);
			((TextView) viewHolder.get(R.id.no_tv_brief_name)).setText(bean
					.getCreatorName());
			viewHolder.get(R.id.no_imag_brief_icon).setOnClickListener(
					new JumpToHomePageListener(context,
							PersonalHomeActivity.class, bean.getCreatorId()));
		} else if (recordType == 0) {
			LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(),
					(ImageView) viewHolder.get(R.id.no_imag_brief_icon),
					DensityUtils.dp2px(context, 25),
					DensityUtils.dp2px(context, 25), options);
			((TextView) viewHolder.get(R.id.no_tv_brief_name)).setText(bean
					.getStarName());
			viewHolder.get(R.id.no_imag_brief_icon).setOnClickListener(
					new JumpToHomePageListener(context, StarHomeActivity.class,
							bean.getStarId()));
		}

		((TextView) viewHolder.get(R.id.no_tv_brief_praise_num)).setText(DigitalUtil
				.numberShowFormat(bean.getPraiseNumber()));
		((TextView) viewHolder.get(R.id.no_tv_brief_comment_num)).setText(""
				+ bean.getCommentNumber());
		((TextView) viewHolder.get(R.id.title)).setText(bean.getTitle());
		((TextView) viewHolder.get(R.id.content)).setText(bean.getContent());
		((TextView)viewHolder.get(R.id.no_tv_brief_time)).setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getCreateTime()))));
		// Same tag rule as the picture row: visible only when a tag exists, with padding only
		// beyond two characters.
		if(!TextUtils.isEmpty(bean.getTag())){
			viewHolder.get(R.id.no_tv_brief_tag).setVisibility(View.VISIBLE);
			if(bean.getTag().length()>2){
				viewHolder.get(R.id.no_tv_brief_tag).setPadding(DensityUtils.dp2px(context, 5f), 0, DensityUtils.dp2px(context, 5f), 0);
			}else{
				viewHolder.get(R.id.no_tv_brief_tag).setPadding(0, 0, 0, 0);
			}
			((TextView)viewHolder.get(R.id.no_tv_brief_tag)).setText(bean.getTag());
		}else{
			viewHolder.get(R.id.no_tv_brief_tag).setVisibility(View.GONE);
		}
		showCommentList(bean,
				(CommentListView) viewHolder.get(R.id.show_commentlist_item_hot_topic_no_pic), context,
				viewHolder);

	}
	
	/**
	 * Binds the main feed row. It sets header, time, counts and tags, chooses which text view
	 * holds the title or the content, and then rebuilds the picture container in a layout picked
	 * by source type and picture count. Every branch adds fresh views and sets the container
	 * height itself.
	 */
	@SuppressLint("NewApi")
	public static void buildTopicMultiPicsItem(final Context context,
			LKXViewHolder viewHolder, final BaseShowBean bean, DisplayImageOptions options,
			DisplayImageOptions pictureOptions, int recordType) {
		// 头像
		if (recordType == 1 || recordType == 0) {
			// recordType 0 and 1 both show the creator's head and name here. Other values leave
			// the header untouched.
			LKXImageLoader.getInstance().displayImage(
					bean.getCreatorHeadUrl(),
					(ImageView) (viewHolder.get(R.id.multi_pics_brief_icon)),
					DensityUtils.dp2px(context, 30),
					DensityUtils.dp2px(context, 30), options);
			((TextView) (viewHolder.get(R.id.multi_pics_brief_name)))
					.setText((bean.getCreatorName()));
			viewHolder.get(R.id.multi_pics_brief_name).setOnClickListener(
					new JumpToHomePageListener(context, StarHomeActivity.class,
							bean.getStarId()));
			((ImageView) viewHolder
					.get(R.id.multi_pics_brief_icon))
					.setOnClickListener(
							new JumpToHomePageListener(context,
									PersonalHomeActivity.class, bean
											.getCreatorId()));
		} 

		// Content is hidden first and shown again below only when both a title and content exist.
		viewHolder.get(R.id.topic_content).setVisibility(View.GONE);
		
		// 发表时间
		if (!TextUtil.isNullContent(bean.getCreateTime())) {
			((TextView)viewHolder.get(R.id.multi_pics_time)).setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getCreateTime()))));
		}

		// The fold view is shown only when there are no pictures.
		if (bean.getPictureUrlList() != null
				&& bean.getPictureUrlList().size() > 0) {
			viewHolder.get(R.id.fold).setVisibility(View.GONE);
		} else {
			viewHolder.get(R.id.fold).setVisibility(View.VISIBLE);

		}
		
		// A zero or negative count shows the word label instead of a number.
		if (bean.getCommentNumber() > 0) {
			((TextView) viewHolder.get(R.id.tv_comment)).setText(DigitalUtil
					.numberShowFormat2(bean.getCommentNumber()));
		} else {
			((TextView)viewHolder.get(R.id.tv_comment)).setText("评论");
		}

		if (bean.getPraiseNumber() > 0) {
			((TextView) viewHolder.get(R.id.tv_praise)).setText(DigitalUtil
					.numberShowFormat2(bean.getPraiseNumber()));
		} else {
			((TextView)viewHolder.get(R.id.tv_praise)).setText("赞");
		}
		
		// Tags are limited to one line through the short overload.
		buildTagFlowLayout(bean.getTagList(), (TagFlowLayout) viewHolder.get(R.id.flow_layout), 1, context);
		
		// The custom tag gets its colour and background set on every bind, because a reused row
		// may carry another row's styling.
		if(!TextUtils.isEmpty(bean.getTag())){
			((TextView)viewHolder.get(R.id.custom_tag)).setTextColor(context.getResources().getColor(R.color.bright_blue));
			viewHolder.get(R.id.custom_tag).setBackgroundResource(R.drawable.shape_with_no_fill2);
			viewHolder.get(R.id.custom_tag).setVisibility(View.VISIBLE);
			((TextView)viewHolder.get(R.id.custom_tag)).setText(bean.getTag());
		}else{
			viewHolder.get(R.id.custom_tag).setVisibility(View.GONE);
		}

		LinearLayout contentAndPictureLayout = (LinearLayout) viewHolder
				.get(R.id.topic_content_and_picture_container);
		// The holder is reused between rows. The container is therefore collapsed to height 0 and
		// emptied before rebuilding. If nothing is added below, it stays collapsed.
		contentAndPictureLayout.getLayoutParams().height = 0;
		contentAndPictureLayout.removeAllViews();

		List<String> pictureList = new ArrayList<String>();
		// Collects the URLs in order. Index i here matches the index passed to skipToPhotoList for
		// the same cell.
		if (bean != null && bean.getPictureUrlList() != null) {
			for (int i = 0; i < bean.getPictureUrlList().size(); i++) {
				pictureList.add(bean.getPictureUrlList().get(i).getPictureUrl());
			}
		}

		// Same missing-title test as buildTopicItem. With a title, the title goes in tv_title and
		// any content in topic_content.
		if (!(bean.getTitle() == null || "null".equals(bean.getTitle()) || ""
				.equals(bean.getTitle()))) {
			viewHolder.get(R.id.tv_title).setVisibility(View.VISIBLE);
			((TextView) viewHolder.get(R.id.tv_title)).setText(bean.getTitle());
			TextUtil.controlUrlForTextView(context,
					((TextView) viewHolder.get(R.id.tv_title)));

			if (!TextUtils.isEmpty(bean.getContent())) {
				viewHolder.get(R.id.topic_content).setVisibility(View.VISIBLE);
				((TextView) viewHolder.get(R.id.topic_content)).setText(bean
						.getContent());
				TextUtil.controlUrlForTextView(context,
						((TextView) viewHolder.get(R.id.topic_content)));
			}

			// The layout and draw listeners are attached to topic_content with the value 6. They
			// are added on every bind to whatever observer the view holds at that time.
			final ViewTreeObserver textViewVto = ((TextView) viewHolder
					.get(R.id.topic_content)).getViewTreeObserver();
			textViewVto
					.addOnGlobalLayoutListener(new MyOnGlobalLayoutListener(
							(TextView) viewHolder.get(R.id.topic_content), 6));
			textViewVto.addOnDrawListener(new MyOnDrawListener(
					(TextView) viewHolder.get(R.id.topic_content), 6));

		} else {
			// Without a title, the content itself is shown in tv_title, and the listeners get
			// tv_title with the value 7.
			viewHolder.get(R.id.topic_content).setVisibility(View.GONE);
			viewHolder.get(R.id.tv_title).setVisibility(View.VISIBLE);
			((TextView) viewHolder.get(R.id.tv_title)).setText(bean
					.getContent());
			TextUtil.controlUrlForTextView(context,
					((TextView) viewHolder.get(R.id.tv_title)));

			final ViewTreeObserver textViewVto = ((TextView) viewHolder
					.get(R.id.tv_title)).getViewTreeObserver();
			textViewVto
					.addOnGlobalLayoutListener(new MyOnGlobalLayoutListener(
							(TextView) viewHolder.get(R.id.tv_title), 7));
			textViewVto.addOnDrawListener(new MyOnDrawListener(
					(TextView) viewHolder.get(R.id.tv_title), 7));
		}

		
		
		// Video sources always get the video cover layout, whatever the picture count. The other
		// layouts are chosen by pictureList size.
		if (bean.getSourceType() == Constants.SOURCETYPE_VIDEO
				|| bean.getSourceType() == Constants.SOURCETYPE_VIDEO_AGGRETATION) {
			buildVideoItemPictureLayout(context, viewHolder, bean,
					contentAndPictureLayout);
		} else if (pictureList.size() != 0) {
			// One picture: its frame is sized from the picture's stored width and height, clamped
			// between two ratios.
			if (pictureList.size() == 1) {
				final TopCropImageView imageView = new TopCropImageView(context);
				imageView.setId(R.id.single_picture);
				int windowWidth = DensityUtils.getWindowWidth(context);
				int landscapeWidth = DensityUtils.dp2px(context, 20);
				// portraitWidth is the window width less 20dp. Example: a 1080-pixel window where
				// 20dp is 60 pixels gives 1020.
				int portraitWidth = DensityUtils.getWindowWidth(context)
						- DensityUtils.dp2px(context, 20);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);
				ImageInfoBean imageInfoBean = bean.getPictureUrlList().get(0);
				if (imageInfoBean.getWidth() > 0
						&& imageInfoBean.getHeight() > 0) {
					float ratio = (float) imageInfoBean.getHeight()
							/ imageInfoBean.getWidth();
					// Example with width 1020: a 800x400 picture (ratio 0.5) gets 1020 x 573, a
					// 1000x1000 picture gets 1020 x 1020, and a 400x1000 picture (ratio 2.5) is
					// capped at 1020 x 1721.
					if (ratio < 0.5625) {
						layoutParams.height = (int) (portraitWidth * 0.5625);
						layoutParams.width = portraitWidth;
					} else if (0.5625 <= ratio && ratio <= 1.6875) {
						layoutParams.height = imageInfoBean.getHeight()
								* portraitWidth / imageInfoBean.getWidth();
						layoutParams.width = portraitWidth;
					} else if (ratio > 1.6875) {
						layoutParams.height = (int) (portraitWidth * 1.6875f);
						layoutParams.width = portraitWidth;
					}
				} else {
					// When the stored size is missing or zero, a square frame is used.
					layoutParams.height = portraitWidth;
					layoutParams.width = portraitWidth;
				}
				imageView.setLayoutParams(layoutParams);
				FrameLayout frameLayout = new FrameLayout(context);
				LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				frameLayout.setLayoutParams(frameParams);
				frameLayout.addView(imageView);
				contentAndPictureLayout.addView(frameLayout);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentAndPictureLayout
						.getLayoutParams();
				// The container takes the image height, so the row fits the picture exactly.
				lp.height = layoutParams.height;
				contentAndPictureLayout.setLayoutParams(lp);
				final ImageView gifView = new ImageView(context);
				// A URL containing ".gif" gets a small badge pinned to the bottom-right of the
				// frame, 5dp in from the edges.
				if(pictureList.get(0).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					frameLayout.addView(gifView);
				}
				// Integer.MIN_VALUE is Glide's original-size value, so the image is not downscaled
				// to the view.
				Glide.with(context)
						.load(pictureList.get(0))
						.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
						.listener(new RequestListener<String, GlideDrawable>() {

							@Override
							public boolean onException(Exception e, String model,
									Target<GlideDrawable> target,
									boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(GlideDrawable resource, String model,
									Target<GlideDrawable> target,
									boolean isFromMemoryCache, boolean isFirstResource) {
								// For a GIF the badge is hidden once the drawable is animated.
								// Other images are set on the view directly.
								if(model.contains(".gif")){
									// 动图开始播放后隐藏 GIF 角标
									if(gifView.getVisibility()==View.VISIBLE && resource.isAnimated()){
									    gifView.setVisibility(View.GONE);
									}
								}else{
									imageView.setImageDrawable(resource);  
								}
								// Returning false lets Glide go on and apply the resource to the
								// target as usual.
								return false;
							}
						}).dontAnimate().into(imageView);
				
				// Opens the viewer at index 0, which is the only picture.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToPhotoList(context,bean,0,v);
					}
				});
			} else if (pictureList.size() == 2) {
				// Two pictures: both cells use the smaller of the two height/width ratios, so the
				// cells come out the same height.
				float ratio = (float) bean.getPictureUrlList().get(0).getHeight()
						/ bean.getPictureUrlList().get(0).getWidth();
				float secondRatio = (float) bean.getPictureUrlList().get(1).getHeight()
						/ bean.getPictureUrlList().get(1).getWidth();

				if (ratio >= secondRatio) {
					ratio = secondRatio;
				}

				TopCropImageView imageView = new TopCropImageView(
						context);
				// Half the content width, less 2dp for the gap. Example: 1080 - 60 gives 1020,
				// then 1020 / 2 - 6 = 504 if 2dp is 6 pixels.
				int cellWidth = (DensityUtils.getWindowWidth(context) - DensityUtils
						.dp2px(context, 20)) / 2 - DensityUtils.dp2px(context, 2);
				FrameLayout.LayoutParams cellParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);
				// Ratios above 2 are capped at twice the width, and ratios below 1 give a square.
				// Example: ratio 1.5 with width 504 gives height 756.
				if (ratio > 2) {
					cellParams.height = cellWidth * 2;
				} else if (ratio < 1) {
					cellParams.height = cellWidth;
				} else {
					cellParams.height = (int) (cellWidth * ratio);

				}
				cellParams.width = cellWidth;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(cellParams);
				FrameLayout frameLayout = new FrameLayout(context);
				LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only the first frame gets a right margin, and that margin makes the gap between
				// the two cells.
				frameParams.setMargins(0, 0, DensityUtils.dp2px(context, 2), 0);
				frameLayout.setLayoutParams(frameParams);
				frameLayout.addView(imageView);
				contentAndPictureLayout.addView(frameLayout);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToPhotoList(context,bean,0,v);
					}
				});

				// The container height is set from the first cell. The second cell's height is
				// computed the same way below.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentAndPictureLayout
						.getLayoutParams();
				lp.height = cellParams.height;
				contentAndPictureLayout.setLayoutParams(lp);
				if(pictureList.get(0).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					frameLayout.addView(gifView);
				}
				// These cells load as bitmaps, so GIFs show as still frames. The badge above is
				// the only GIF cue.
				Glide.with(context)
						.load(pictureList.get(0))
						.asBitmap().dontAnimate().override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageView);

				// Builds the second cell the same way. Its click opens the viewer at index 1.
				imageView = new TopCropImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cellParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);
				// w equals cellWidth, so the second cell gets the same height as the first. The
				// container height set above therefore fits both.
				if (ratio > 2) {
					int w = (DensityUtils.getWindowWidth(context) - DensityUtils
							.dp2px(context, 20)) / 2 - DensityUtils.dp2px(context, 2);
					cellParams.height = w * 2;
				} else if (ratio < 1) {
					cellParams.height = cellWidth;
				} else {
					cellParams.height = (int) (ratio * cellWidth);
				}
				cellParams.width = cellWidth;
				imageView.setLayoutParams(cellParams);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToPhotoList(context,bean,1,v);
					}
				});
				frameLayout = new FrameLayout(context);
				frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				frameLayout.setLayoutParams(frameParams);
				frameLayout.addView(imageView);
				contentAndPictureLayout.addView(frameLayout);
				if(pictureList.get(1).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					frameLayout.addView(gifView);
				}
				Glide.with(context)
						.load(pictureList.get(1))
						.asBitmap().dontAnimate().override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageView);

			} else if (pictureList.size() == 3) {
				// Three pictures: one tall cell on the left, and a vertical column with two cells
				// on the right.
				ImageView imageView = new TopCropImageView(context);
				int contentWidth = DensityUtils.getWindowWidth(context)
						- DensityUtils.dp2px(context, 20);
				// cellWidth is half of the content width after a 2dp gap. Example: (1080 - 60 - 6)
				// / 2 = 507.
				int cellWidth = (DensityUtils.getWindowWidth(context)
						- DensityUtils.dp2px(context, 20) - DensityUtils.dp2px(
						context, 2)) / 2;
				FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);
				// The left cell is as tall as the content is wide, and the container takes that
				// height.
				leftParams.height = contentWidth;
				leftParams.width = cellWidth;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(leftParams);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToPhotoList(context,bean,0,v);
					}
				});
				FrameLayout frameLayout = new FrameLayout(context);
				LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				frameParams.setMargins(0, 0, DensityUtils.dp2px(context, 2), 0);
				frameLayout.setLayoutParams(frameParams);
				frameLayout.addView(imageView);
				contentAndPictureLayout.addView(frameLayout);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentAndPictureLayout
						.getLayoutParams();
				lp.height = leftParams.height;
				contentAndPictureLayout.setLayoutParams(lp);
				if(pictureList.get(0).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					frameLayout.addView(gifView);
				}
				// Unlike the one- and two-picture layouts, the loads here are sized to the cell,
				// so Glide decodes at roughly display size.
				Glide.with(context)
						.load(pictureList.get(0))
						.asBitmap().dontAnimate().override(leftParams.width, leftParams.height).into(imageView);
				// The right column has a fixed width and height plus a weight of 1, so it can take
				// leftover width in the horizontal container.
				LinearLayout rightColumn = new LinearLayout(context);
				rightColumn
						.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, contentWidth,
								1.0f));
				rightColumn.setOrientation(LinearLayout.VERTICAL);
				contentAndPictureLayout.addView(rightColumn);
				
				imageView = new TopCropImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				// Each right-hand cell is cellWidth less 1dp high. Example: 507 - 3 = 504 if 1dp
				// is 3 pixels.
				rightParams.height = cellWidth
						- DensityUtils.dp2px(context, 1);
				imageView.setLayoutParams(rightParams);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToPhotoList(context,bean,1,v);
					}
				});
				frameLayout = new FrameLayout(context);
				LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				frameLayout.setLayoutParams(flp);
				// The margin is set after the params are attached, but it changes that same
				// object, so the 2dp gap below the first right cell still applies.
				flp.setMargins(0, 0, 0, DensityUtils.dp2px(context, 2));
				frameLayout.addView(imageView);
				rightColumn.addView(frameLayout);
				if(pictureList.get(1).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					frameLayout.addView(gifView);
				}
				Glide.with(context)
						.load(pictureList.get(1))
						.asBitmap().dontAnimate().override(cellWidth, cellWidth - DensityUtils.dp2px(context, 1)).into(imageView);
				imageView = new TopCropImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				rightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						 Gravity.CENTER);
				rightParams.height = cellWidth
						- DensityUtils.dp2px(context, 1);
				rightParams.setMargins(0, 0, 0, 0);
				imageView.setLayoutParams(rightParams);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToPhotoList(context,bean,2,v);
					}
				});
				frameLayout = new FrameLayout(context);
				frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				frameLayout.addView(imageView);
				rightColumn.addView(frameLayout);
				if(pictureList.get(2).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					frameLayout.addView(gifView);
				}
				Glide.with(context)
						.load(pictureList.get(2))
						.asBitmap().dontAnimate().override(cellWidth, cellWidth - DensityUtils.dp2px(context, 1)).into(imageView);
			} else if (pictureList.size() == 4) { // 2*2
				int contentWidth = DensityUtils.getWindowWidth(context)
						- DensityUtils.dp2px(context, 20);
				int cellWidth = (DensityUtils.getWindowWidth(context)
						- DensityUtils.dp2px(context, 20) - DensityUtils.dp2px(
						context, 2)) / 2;
				// Four pictures: two columns, each cellWidth less 1dp wide and weighted 1. The
				// container is forced horizontal.
				LinearLayout.LayoutParams canvasParams = new LinearLayout.LayoutParams(cellWidth
						- DensityUtils.dp2px(context, 1),
						contentWidth, 1.0f);
				// The left column holds pictures 0 and 2 and the right column holds 1 and 3.
				// Reading row by row therefore gives 0, 1 then 2, 3, and each click index follows
				// that order.
				LinearLayout leftColumn = new LinearLayout(context);
				leftColumn.setLayoutParams(canvasParams);
				leftColumn.setOrientation(LinearLayout.VERTICAL);
				contentAndPictureLayout.setOrientation(LinearLayout.HORIZONTAL);
				contentAndPictureLayout.addView(leftColumn);

				// 设置边距
				canvasParams.setMargins(0, 0, DensityUtils.dp2px(context, 2), 0);

				// The right column has no right margin. The left column's 2dp margin separates the
				// two columns.
				LinearLayout rightColumn = new LinearLayout(context);
				rightColumn
						.setLayoutParams(new LinearLayout.LayoutParams(cellWidth
								- DensityUtils.dp2px(context, 1),
								contentWidth, 1.0f));
				rightColumn.setOrientation(LinearLayout.VERTICAL);
				contentAndPictureLayout.addView(rightColumn);

				ImageView imageView_left1 = new TopCropImageView(context);

				imageView_left1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams layoutParams_left1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);
				layoutParams_left1.height = cellWidth
						- DensityUtils.dp2px(context, 1);
				// The first frame in each column has a 2dp bottom margin, which separates the two
				// rows.
				FrameLayout frameLayout = new FrameLayout(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 0,  DensityUtils.dp2px(context, 2));
				frameLayout.setLayoutParams(lp);
				frameLayout.addView(imageView_left1);
				imageView_left1.setLayoutParams(layoutParams_left1);

				imageView_left1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToPhotoList(context,bean,0,v);
					}
				});
				leftColumn.addView(frameLayout);

				if(pictureList.get(0).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					frameLayout.addView(gifView);
				}
				Glide.with(context)
						.load(pictureList.get(0))
						.asBitmap().dontAnimate().override(cellWidth, cellWidth - DensityUtils.dp2px(context, 1)).into(imageView_left1);

				ImageView imageView_left2 = new TopCropImageView(context);
				imageView_left2.setScaleType(ImageView.ScaleType.CENTER_CROP);

				FrameLayout.LayoutParams layoutParams_left2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				layoutParams_left2.height = cellWidth
						- DensityUtils.dp2px(context, 1);
				layoutParams_left2.setMargins(0, 0, 0, 0);
				imageView_left2.setLayoutParams(layoutParams_left2);

				imageView_left2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The lower left cell is the third picture, so it opens the viewer at
						// index 2.
						skipToPhotoList(context,bean,2,v);
					}
				});
				frameLayout = new FrameLayout(context);
				frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				frameLayout.addView(imageView_left2);
				leftColumn.addView(frameLayout);
				if(pictureList.get(2).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					frameLayout.addView(gifView);
				}
				Glide.with(context)
				.load(pictureList.get(2))
				.asBitmap().dontAnimate().override(cellWidth, cellWidth - DensityUtils.dp2px(context, 1)).into(imageView_left2);
				ImageView imageView_right1 = new TopCropImageView(context);

				imageView_right1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams layoutParams_right1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);
				layoutParams_right1.height = cellWidth
						- DensityUtils.dp2px(context, 1);
				imageView_right1.setLayoutParams(layoutParams_right1);
				imageView_right1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToPhotoList(context,bean,1,v);
					}
				});
				FrameLayout rightFrame = new FrameLayout(context);
				LinearLayout.LayoutParams rightFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rightFrameParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 2));
				rightFrame.setLayoutParams(rightFrameParams);
				rightFrame.addView(imageView_right1);
				rightColumn.addView(rightFrame);
				if(pictureList.get(1).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					rightFrame.addView(gifView);
				}
				Glide.with(context)
				.load(pictureList.get(1))
				.asBitmap().dontAnimate().override(cellWidth, cellWidth - DensityUtils.dp2px(context, 1)).into(imageView_right1);
				ImageView imageView_right2 = new TopCropImageView(context);
				imageView_right2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams layoutParams_right2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
					    Gravity.CENTER);
				layoutParams_right2.height = cellWidth
						- DensityUtils.dp2px(context, 1);
				layoutParams_right2.setMargins(0, 0, 0, 0);
				imageView_right2.setLayoutParams(layoutParams_right2);

				imageView_right2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The lower right cell is the fourth picture, so it opens at index 3.
						skipToPhotoList(context,bean,3,v);
					}
				});

				rightFrame = new FrameLayout(context);
				rightFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				rightFrame.addView(imageView_right2);
				rightColumn.addView(rightFrame);
				if(pictureList.get(3).contains(".gif")){
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 26), DensityUtils.dp2px(context, 13));
					fl.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
					ImageView gifView = new ImageView(context);
					fl.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					gifView.setLayoutParams(fl);
					gifView.setBackgroundResource(R.drawable.gif_flag);
					rightFrame.addView(gifView);
				}
				Glide.with(context)
				.load(pictureList.get(3))
				.asBitmap().dontAnimate().override(cellWidth, cellWidth - DensityUtils.dp2px(context, 1)).into(imageView_right2);
				LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) contentAndPictureLayout
						.getLayoutParams();
		
				// The 2x2 block is square, as tall as the content width.
				containerParams.height = contentWidth;
				contentAndPictureLayout.setLayoutParams(containerParams);

			} else { // 3*3
				// Five or more pictures: a three-column grid. gridWidth is one column's share
				// after two 2dp gaps. Example: (1080 - 60 - 12) / 3 = 336.
				int gridWidth = (DensityUtils.getWindowWidth(context)
						- DensityUtils.dp2px(context, 20) - DensityUtils
						.dp2px(context, 2) * 2) / 3;
				PictureGridView pictureGridView = new PictureGridView(
						context);
				// The grid spans the full content width, with a weight of 16.
				LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
						DensityUtils.getWindowWidth(context)
								- DensityUtils.dp2px(context, 20),
						LinearLayout.LayoutParams.WRAP_CONTENT, 16.0f);
				pictureGridView.setLayoutParams(gridParams);
				pictureGridView.setHorizontalSpacing(DensityUtils.dp2px(context,
						1));
				pictureGridView.setVerticalSpacing(DensityUtils.dp2px(context,
						1));
				pictureGridView.setNumColumns(3);
				pictureGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				pictureGridView.setVerticalScrollBarEnabled(false);
				// A tapped cell opens the viewer at that adapter position.
				pictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						skipToPhotoList(context,bean,position,view);
					}
				});
				// A touch outside any cell goes to the detail page for this item's source instead.
				// Returning false leaves the touch unconsumed.
				pictureGridView
						.setOnTouchInvalidPositionListener(new PictureGridView.OnTouchInvalidPositionListener() {

							@Override
							public boolean onTouchInvalidPosition(int action) {
								if (bean != null) {
									JumpToDetailPageUtil
											.jumpToDetailFromHomeBanner(
													context,
													bean.getSourceType(),
													bean.getSourceId(),
													bean.getJumpUrl());
								}
								return false;
							}
						});
				// The adapter must be set before updateGridViewLayoutParams, because that method
				// reads the item count and views from it.
				pictureGridView.setAdapter(new TopicImageGridAdapter(context,
						pictureList));
				updateGridViewLayoutParams(pictureGridView, 3);

				contentAndPictureLayout.addView(pictureGridView);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentAndPictureLayout
						.getLayoutParams();
				// Seven or more pictures use the full content width as height. Five or six drop
				// one column's share. Example: 1020 - 336 = 684.
				if (pictureList.size() >= 7) {
					lp.height = DensityUtils.getWindowWidth(context)
							- DensityUtils.dp2px(context, 20);
				} else {
					lp.height = DensityUtils.getWindowWidth(context)
							- DensityUtils.dp2px(context, 20) - gridWidth;
				}
				contentAndPictureLayout.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Binds a video feed row: header, counts, cover image, title, time, tag and comments. The icon
	 * is sized with sp2px here, not dp2px.
	 */
	public static void buildVideoItem(Context context,
			LKXViewHolder viewHolder, BaseShowBean bean, DisplayImageOptions options,
			DisplayImageOptions pictureOptions, int recordType) {
		if (recordType == 1) {
			LKXImageLoader.getInstance().displayImage(
					bean.getCreatorHeadUrl(),
					(ImageView) viewHolder.get(R.id.item_main_brief_icon),
					DensityUtils.sp2px(context, 25),
					DensityUtils.sp2px(context, 25), options);
			((TextView) viewHolder.get(R.id.item_tv_brief_name)).setText(bean
					.getCreatorName());
			viewHolder.get(R.id.item_main_brief_icon).setOnClickListener(
					new JumpToHomePageListener(context,
							PersonalHomeActivity.class, bean.getCreatorId()));
		} else if (recordType == 0) {
			LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(),
					(ImageView) viewHolder.get(R.id.item_main_brief_icon),
					DensityUtils.sp2px(context, 25),
					DensityUtils.sp2px(context, 25), options);
			((TextView) viewHolder.get(R.id.item_tv_brief_name)).setText(bean
					.getStarName());
			viewHolder.get(R.id.item_main_brief_icon).setOnClickListener(
					new JumpToHomePageListener(context, StarHomeActivity.class,
							bean.getStarId()));
		}

		((TextView) viewHolder.get(R.id.item_tv_brief_praise_num)).setText(DigitalUtil
				.numberShowFormat(bean.getPraiseNumber()));

		// A zero praise count sets the plain like icon. Other counts leave whatever image the
		// reused view already has.
		if (bean.getPraiseNumber() <= 0) {
			((ImageView) viewHolder.get(R.id.iv_like))
					.setImageResource(R.drawable.like_icon);
		}
		((TextView) viewHolder.get(R.id.item_tv_brief_comment_num)).setText(bean
				.getCommentNumber() + "");

		// The cover is loaded at window width and 170dp high only when a picture exists. Otherwise
		// the previous image stays.
		if (bean.getPictureUrlList() != null
				&& bean.getPictureUrlList().size() > 0) {
			LKXImageLoader.getInstance().displayImage(
					bean.getPictureUrlList().get(0).getPictureUrl(),
					((ImageView) viewHolder.get(R.id.video_pic)),
					DensityUtils.getWindowWidth(context),
					DensityUtils.dp2px(context, 170), pictureOptions);
		}
		((TextView) viewHolder.get(R.id.video_tv)).setText(bean.getTitle());
		((TextView)viewHolder.get(R.id.item_tv_brief_time)).setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getCreateTime()))));
		if(!TextUtils.isEmpty(bean.getTag())){
			viewHolder.get(R.id.tv_video_tag).setVisibility(View.VISIBLE);
			if(bean.getTag().length()>2){
				viewHolder.get(R.id.tv_video_tag).setPadding(DensityUtils.dp2px(context, 5f), 0, DensityUtils.dp2px(context, 5f), 0);
			}else{
				viewHolder.get(R.id.tv_video_tag).setPadding(0, 0, 0, 0);
			}
			((TextView)viewHolder.get(R.id.tv_video_tag)).setText(bean.getTag());
		}else{
			viewHolder.get(R.id.tv_video_tag).setVisibility(View.GONE);
		}
		showCommentList(bean,
				(CommentListView) viewHolder.get(R.id.show_commentlist_item_hot_video), context,
				viewHolder);

	}
	
	/**
	 * Builds a 16:9 video cover with a centred play marker inside the multi-picture container.
	 * bean must have at least one picture, because the first URL is read without a check.
	 */
	private static void buildVideoItemPictureLayout(final Context context, final LKXViewHolder viewHolder,
			final BaseShowBean bean,LinearLayout contentAndPictureLayout) {
		FrameLayout frameLayout = new FrameLayout(context);
		LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(frameLayoutParams);
		ImageView iv = new ImageView(context);
		// Example: content width 1020 gives a height of (int)(1020 * 0.5625) = 573.
		double ratio = 9.0/16;
		int contentWidth = DensityUtils.getWindowWidth(context)-DensityUtils.dp2px(context, 20);
		int height = (int)(contentWidth*ratio);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		params.height = height;
		params.width = contentWidth;
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(params);
		frameLayout.addView(iv);
		ImageView playFlag = new ImageView(context);
		playFlag.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
		playFlag.setBackgroundResource(R.drawable.video_play_flag);
		frameLayout.addView(playFlag);
		contentAndPictureLayout.addView(frameLayout);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentAndPictureLayout
				.getLayoutParams();
		// The container height matches the cover so that nothing else takes space in the row.
		lp.height = height;
		contentAndPictureLayout.setLayoutParams(lp);
		LKXImageLoader.getInstance().displayImage(
				bean.getPictureUrlList().get(0).getPictureUrl(),iv,
				contentWidth,
				height);
	}

	/**
	 * Attaches the comment list to the bean. It uses a new adapter on every bind and records the
	 * first shown index back into the bean.
	 */
	private static void showCommentList(final BaseShowBean bean,
			final CommentListView commentList, Context context,
			final LKXViewHolder viewHolder) {
		commentList.setBean(bean);
		commentList.setAdapter(new CommentWithUserAdapter(bean, context,viewHolder));
		commentList
				.setOnRecordFirstShowIndexListener(new CommentListView.OnRecordFirstShowIndexListener() {

					@Override
					public void recodFirstShowIndex(int firstShowIndex) {
						// Storing the index on the bean keeps it across rebinds of a reused row.
						bean.setFirstShowIndex(firstShowIndex);
					}
				});
		// With no comments the list is hidden and no request is made, even for a folded item.
		if (bean.getCommentList().size() > 0) {
			commentList.setVisibility(View.VISIBLE);
			// An unfolded item shows the short form from its current comments. A folded item loads
			// all comments from the network first.
			if (!bean.isFold()) {
				commentList.showLessTwo();
			} else {
				// The request passes "0" as its last argument and reads the item by source type
				// and id.
				NetHomePage.commentList(
						new NetHandler(context) {
							@Override
							public void handleSuccess(Message msg) {
								ArrayList comments = (ArrayList) msg.obj;
								// The bean's existing list is cleared and refilled rather than
								// replaced, and the adapter is then told its data changed.
								bean.getCommentList().clear();
								bean.getCommentList().addAll(comments);
								((BaseAdapter) commentList.getAdapter())
										.notifyDataSetChanged();
								commentList.showAllComments();

							}
						}, bean.getSourceType(), bean.getSourceId(), "0");
			}
		} else {
			commentList.setVisibility(View.GONE);
		}
	}

	/**
	 * 中间项：显示上移和下移按钮
	 */
	private static final int CENTER = 0;
	/**
	 * 第一项：隐藏上移按钮
	 */
	private static final int TOP = 1;
	/**
	 * 最后一项：隐藏下移按钮
	 */
	private static final int BOTTOM = 2;
	/**
	 * 只有一项：隐藏上移和下移按钮
	 */
	private static final int TOP_ONLY = 3;
	
	/**
	 * Opens a picture viewer for the tapped index. Nothing happens when there is no picture list
	 * or position is beyond it, so a stale or invalid index is ignored.
	 */
	public static void skipToPhotoList(Context context,
			BaseShowBean bean,int position,View view) {
		if (bean.getPictureUrlList() != null && bean.getPictureUrlList().size() > position) {
			ArrayList<String> imagePathList = new ArrayList<String>();
			for (int j = 0; j < bean.getPictureUrlList().size(); j++) {
				imagePathList.add(bean.getPictureUrlList().get(j)
						.getPictureUrl());
			}
			// 点击第9张且图片多于9张时进入图片聚合页
			if(position==8&&bean.getPictureUrlList().size()>9){
				// Index 8 with more than nine pictures goes to the aggregation page. Example:
				// tapping the ninth of twelve pictures opens PhotoAggregationActivity, while
				// tapping the ninth of exactly nine opens the single-picture viewer at 8.
				context.startActivity(PhotoAggregationActivity.getIntent(
						context, imagePathList, bean.getSourceId(),
						bean.getSourceType()));
			}else{
				context.startActivity(ShowOnlyBigPicPopupWindow
						.getIntent(context, imagePathList,
								position, bean.getSourceId(),
								bean.getSourceType(), true));
			}
		}
	}

	/**
	 * Sets the grid's column count to min(item count, maxNumColumns) and its width to the summed
	 * natural width of that many items. The width is cached per column count in mGvWidth.
	 */
	public static void updateGridViewLayoutParams(PictureGridView gridView,
			int maxNumColumns) {
		ListAdapter listAdapter = gridView.getAdapter();
		int count = listAdapter.getCount();
		// An empty adapter leaves the grid's columns and width unchanged.
		if (count <= 0) {
			return;
		}
		int columnWidth = 0;
		int totalWidth = 0;
		// For count below maxNumColumns, count % maxNumColumns is count itself. Example: 2 items
		// with max 3 give 2 columns, and 5 items give 3.
		if (count < maxNumColumns) {
			count = count % maxNumColumns;
		} else {
			count = maxNumColumns;
		}
		gridView.setNumColumns(count);
		int columns = count;
		// A stored width is reused as is. The first grid measured for a given column count fixes
		// the width for every later grid with that count, and nothing in this class clears the
		// cache.
		columnWidth = mGvWidth.get(columns);
		// 未缓存时累加各项测量宽度得到总宽度
		if (columnWidth == 0) {
			if (count < maxNumColumns) {
				count = count % maxNumColumns;
			} else {
				count = maxNumColumns;
			}
			for (int i = 0; i < count; i++) {
				// Each item view is created without a recycled view and measured unconstrained, so
				// the total is the items' natural widths. Spacing between columns is not included.
				View itemView = listAdapter.getView(i, null, gridView);
				itemView.measure(View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED);
				totalWidth += itemView.getMeasuredWidth();
			}
			columnWidth = totalWidth;
		}
		ViewGroup.LayoutParams params = gridView
				.getLayoutParams();
		params.width = columnWidth;
		gridView.setLayoutParams(params);
		// The width is stored only when this column count has no entry yet.
		if (mGvWidth.get(columns) == 0) {
			mGvWidth.append(columns, columnWidth);
		}
		 
	}
	
	/**
	 * Uses -1 as the value passed to setWidthMax and the filled rectangle as the tag background.
	 */
	public static void buildTagFlowLayout(List<TagHttpResponseBean> list,
			TagFlowLayout flowLayout, int line, Context context) {
		buildTagFlowLayout(list, flowLayout, line, context, -1, R.drawable.rectangle_with_fill);
	}

	/**
	 * Same as the full form, with the filled rectangle as the background.
	 */
	public static void buildTagFlowLayout(List<TagHttpResponseBean> list,
			TagFlowLayout flowLayout, int line, Context context, int color) {
		buildTagFlowLayout(list, flowLayout, line, context, color, R.drawable.rectangle_with_fill);
	}

	/**
	 * Fills a flow layout with tag views. With a null list the layout is left exactly as it was,
	 * so a reused view keeps its earlier tags.
	 */
	public static void buildTagFlowLayout(List<TagHttpResponseBean> list,
			final TagFlowLayout flowLayout, int line, final Context context, int color, final int bgId) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// At most one tag can be selected, and the layout is limited to line rows.
		if (list != null) {
			flowLayout.setMaxSelectCount(1);
			flowLayout.setLineMax(line);
			flowLayout.setWidthMax(color);
			flowLayout.setAdapter(new TagAdapter<TagHttpResponseBean>(list) {
				@Override
				public View getView(FlowLayout parent, int position,
						TagHttpResponseBean t) {
					// Each tag view is inflated with flowLayout as the parent for its layout
					// params, but it is not attached, because the flow layout adds it itself.
					TextView tv = (TextView) inflater.inflate(
							R.layout.tag_flow_layout_tv,
							flowLayout, false);
					tv.setText(t.getTagName());
					// Tapping a tag opens StarHomeActivityTwo with that tag's source id.
					tv.setOnClickListener(new JumpToHomePageListener(context,
							StarHomeActivityTwo.class, t.getSourceId()));
					tv.setBackgroundResource(bgId);
					MethodUtils.myLog(TagFlowLayout.class.getSimpleName(), "");
					return tv;
				}

				@Override
				public boolean setSelected(int position, TagHttpResponseBean t) {
					return t.getTagName().equals("Android");
				}
			}, context);
		}
	}
	
	/**
	 * Same as the list form, but the tags come from a live bean. liveBean must not be null,
	 * because its tag list is read before any check.
	 */
	public static void buildTagFlowLayout(final LiveHttpResponseBean liveBean,
			final TagFlowLayout flowLayout, int line, final Context context, int color, final int bgId) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// A null tag list on the live bean leaves the flow layout unchanged.
		List<TagHttpResponseBean> li = liveBean.getTagList();
		if (li != null) {
			flowLayout.setMaxSelectCount(1);
			flowLayout.setLineMax(line);
			flowLayout.setWidthMax(color);
			flowLayout.setAdapter(new TagAdapter<TagHttpResponseBean>(li) {
				@Override
				public View getView(FlowLayout parent, int position,
						TagHttpResponseBean t) {
					TextView tv = (TextView) inflater.inflate(
							R.layout.tag_flow_layout_tv,
							flowLayout, false);
					tv.setText(t.getTagName());
					tv.setOnClickListener(new JumpToHomePageListener(context,
							StarHomeActivityTwo.class, t.getSourceId()));
					tv.setBackgroundResource(bgId);
					return tv;
				}

				@Override
				public boolean setSelected(int position, TagHttpResponseBean t) {
					return t.getTagName().equals("Android");
				}
			}, context);
		}
	}
}
